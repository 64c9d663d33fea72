/*
 * Name and panel pair that PanelRegistry searches by name.
 */
package app.ui.widget;

final class PanelEntry {
    public String name;
    public ItemPanel panel;

    public PanelEntry(String panelName, ItemPanel entryPanel) {
        this.panel = entryPanel;
        this.name = panelName;
    }
}
