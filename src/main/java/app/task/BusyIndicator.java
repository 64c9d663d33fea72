/*
 * Keeps a shared static count that increment raises and decrement lowers.
 */
package app.task;

public final class BusyIndicator
{
    private static int count = 0;

    public static void increment()
    {
        count++;
    }

    public static void decrement()
    {
        count--;
    }
}
