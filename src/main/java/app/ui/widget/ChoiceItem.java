/*
 * A row that shows a setting, with the labels of its chosen values as the subtitle. Pressing it
 * opens a fresh ItemPanel with one check box per option. options holds LabeledValue pairs in
 * display order, and selected holds the chosen values. Both are package-visible so SelectAction,
 * SelectWorker and ChoiceNotifier can read them. The option panel's listener is panelAction when
 * set, and otherwise a ChoiceNotifier that forwards to changeListener.
 */
package app.ui.widget;

import java.util.Vector;

import app.reader.screen.Screen;

public final class ChoiceItem extends TextItem {
    Vector options = new Vector();
    Vector selected = new Vector();
    private boolean dirty;
    Screen screen;
    Action changeListener;
    public Action panelAction;

    public final void setChangeListener(Action listener) {
        this.changeListener = listener;
    }

    public ChoiceItem(Screen screen) {
        this.screen = screen;
        setArrow(true);
    }

    /**
     * Duplicates are not checked, and the summary is rebuilt on every call.
     */
    public final void addSelected(Object value) {
        this.selected.addElement(value);
        updateSummary();
    }

    /**
     * First selected value, or null when nothing is selected.
     */
    public final Object getSelected() {
        if (this.selected.size() > 0) {
            return this.selected.elementAt(0);
        }
        return null;
    }

    public final void addOption(String label, Object value) {
        this.options.addElement(new LabeledValue(label, value));
    }

    public final void clearDirty() {
        this.dirty = false;
    }

    // Shows the labels of the selected options as the subtitle.
    final void updateSummary() {
        // Labels are joined in option order, not selection order. For example, options A, B and C
        // with selected values C and A give "A, C". Values are matched through Vector.contains,
        // that is by equals.
        String title = "";
        for (int i = 0; i < this.options.size(); i++) {
            if (this.selected.contains(((LabeledValue) this.options.elementAt(i)).value)) {
                title += ("".equals(title) ? "" : ", ") + ((LabeledValue) this.options.elementAt(i)).label;
            }
        }
        setSubtitle(title);
    }

    public final void handlePress(int x, int y) {
        // Clears the highlight before leaving for the option panel.
        setHighlighted(false);
        super.handlePress(x, y);
        // A new panel is built on every press, so the check states always mirror the current
        // selected vector.
        ItemPanel selectPanel = new ItemPanel(this.screen);
        selectPanel.setSubtitle(getTitle());
        selectPanel.setIcon(getIcon());
        if (this.panelAction != null) {
            selectPanel.setListener(this.panelAction);
        } else {
            selectPanel.setListener(new ChoiceNotifier(this));
        }
        for (int i = 0; i < this.options.size(); i++) {
            LabeledValue lv = (LabeledValue) this.options.elementAt(i);
            CheckBoxItem cb = new CheckBoxItem();
            cb.setTitle(lv.label);
            if (this.selected.contains(lv.value)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            // Each check box gets its own SelectAction, bound to its option and to this panel.
            cb.setListener(new SelectAction(this, cb, lv, selectPanel));
            selectPanel.addItem(cb);
        }
        this.screen.show(selectPanel);
    }
}
