/*
 * Base for the app's schedulers; adds nothing to i1.Scheduler.
 */
package app.reactive;

public abstract class Scheduler extends i1.Scheduler {
}
