/*
 * Keeps named panels in insertion order. find returns the first entry whose name equals the
 * argument, or null. add never replaces an entry, so an earlier panel under the same name shadows
 * later ones.
 */
package app.ui.widget;

import java.util.Vector;

public final class PanelRegistry {
    private Vector entries = new Vector();

    public final ItemPanel find(String name) {
        for (int i = 0; i < this.entries.size(); i++) {
            PanelEntry panelEntry = (PanelEntry) this.entries.elementAt(i);
            if (panelEntry.name.equals(name)) {
                return panelEntry.panel;
            }
        }
        return null;
    }

    public final void add(String name, ItemPanel panel) {
        this.entries.addElement(new PanelEntry(name, panel));
    }
}
