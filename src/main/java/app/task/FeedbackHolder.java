/*
 * Creates one TactileFeedback object at construction and exposes it through a public field.
 */
package app.task;

import com.nokia.mid.ui.TactileFeedback;

/**
 * Помогает воспроизводить отклики устройства ввода.
 */
public final class FeedbackHolder
{
    public TactileFeedback feedback;
    
    public FeedbackHolder()
    {
        this.feedback = new TactileFeedback();
    }
}
