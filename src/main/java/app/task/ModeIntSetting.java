package app.task;

import unnamed.Foliant;

/**
 * 12345 starts the orientation listener, and getValue then reports the live orientation. Any other
 * value stops the listener and is applied directly. The holder is created once and reused.
 */
public final class ModeIntSetting extends IntSetting
{
    private int value = 0;
    private OrientationHolder holder;

    public final void setValue(int value)
    {
        // 12345 marks the dynamic mode driven by the listener
        if (value == 12345)
        {
            if (holder == null)
            {
                holder = new OrientationHolder();
            }
            holder.getListener().enabled = true;
            Foliant.canvas.setOrientation(0);
            holder.getListener().start();
        }
        else
        {
            if (holder != null)
            {
                holder.getListener().stop();
            }
            Foliant.canvas.setOrientation(value);
        }
        
        this.value = value;
    }

    public final int getValue()
    {
        if (this.value == 12345 && this.holder != null)
        {
            return Foliant.canvas.getOrientation();
        }
        
        return this.value;
    }
}
