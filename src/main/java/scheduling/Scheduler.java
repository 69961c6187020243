/*
 * An abstract subtype of app.reactive.Scheduler that adds no members.
 */
package scheduling;

public abstract class Scheduler extends app.reactive.Scheduler {
}
