/*
 * Listener for one check box in a ChoiceItem option panel. It makes the selection single-choice:
 * the tapped option alone ends up selected and checked.
 */
package app.ui.widget;

final class SelectAction implements Action {
    final ChoiceItem item;
    private final CheckBoxItem checkBox;
    private final LabeledValue option;
    private final ItemPanel panel;

    SelectAction(ChoiceItem choiceItem, CheckBoxItem checkBoxItem, LabeledValue labeledValue, ItemPanel itemPanel) {
        this.item = choiceItem;
        this.checkBox = checkBoxItem;
        this.option = labeledValue;
        this.panel = itemPanel;
    }

    public final void run() {
        ChoiceItem choiceItem = this.item;
        // Checked before clearing, to tell a new pick from a re-pick of the current value.
        boolean contains = choiceItem.selected.contains(this.option.value);
        choiceItem.selected.removeAllElements();
        // Casts every row, so the panel must hold only check boxes, as ChoiceItem builds it.
        for (int i = 0; i < this.panel.getItemCount(); i++) {
            ((CheckBoxItem) this.panel.getItem(i)).setChecked(false);
        }
        choiceItem.selected.addElement(this.option.value);
        this.checkBox.setChecked(true);
        // Re-picking the current option only restores its check mark, which
        // CheckBoxItem.handlePress had just toggled off. The summary and the background
        // notification run only when the value changed.
        if (!contains) {
            this.item.updateSummary();
            new Thread(new SelectWorker(this)).start();
        }
    }
}
