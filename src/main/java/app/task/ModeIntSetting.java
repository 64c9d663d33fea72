package app.task;

import unnamed.Foliant;

/**
 * 12345 starts the orientation listener, and getValue then reports the live orientation. Any other
 * value stops the listener and is applied directly. The holder is created once and reused.
 */
public final class ModeIntSetting extends IntSetting
{
    private int value = 0;
    private OrientationHolder session;

    public final void setValue(int value)
    {
        // 12345 marks the dynamic mode driven by the listener
        if (value == 12345)
        {
            if (session == null)
            {
                session = new OrientationHolder();
            }
            session.getListener().enabled = true;
            Foliant.canvas.setOrientation(0);
            session.getListener().start();
        }
        else
        {
            if (session != null)
            {
                session.getListener().stop();
            }
            Foliant.canvas.setOrientation(value);
        }
        
        this.value = value;
    }

    public final int getValue()
    {
        if (this.value == 12345 && this.session != null)
        {
            return Foliant.canvas.getOrientation();
        }
        
        return this.value;
    }
}
