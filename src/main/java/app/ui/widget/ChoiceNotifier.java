/*
 * Action that forwards to the choice item's change listener if one is set; ChoiceItem uses it as
 * the option panel's listener when no panelAction is given.
 */
package app.ui.widget;

final class ChoiceNotifier implements Action {
    private ChoiceItem item;

    ChoiceNotifier(ChoiceItem choiceItem) {
        this.item = choiceItem;
    }

    public final void run() {
        if (this.item.changeListener != null) {
            this.item.changeListener.run();
        }
    }
}
