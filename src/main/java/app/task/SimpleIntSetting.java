package app.task;

import unnamed.Foliant;

/**
 * Keeps the last accepted value and forwards it to Foliant.canvas. 12345 leaves both unchanged.
 */
public final class SimpleIntSetting extends IntSetting
{
    private int value = 0;
    
    public final void setValue(int value)
    {
        // 12345 marks the dynamic mode, which this setting ignores
        if (value == 12345)
        {
            return;
        }
        
        this.value = value;
        Foliant.canvas.setOrientation(value);
    }
    
    public final int getValue()
    {
        return this.value;
    }
}
