/*
 * An integer setting whose setter and getter subclasses implement.
 */
package app.task;

public abstract class IntSetting
{
    public abstract void setValue(int value);
    public abstract int getValue();
}
