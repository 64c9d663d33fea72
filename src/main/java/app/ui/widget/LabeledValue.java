/*
 * Pairs an option's display label with the value stored in a ChoiceItem's selection.
 */
package app.ui.widget;

final class LabeledValue {
    public String label;
    public Object value;

    public LabeledValue(String label, Object value) {
        this.label = label;
        this.value = value;
    }
}
