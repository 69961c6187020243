/*
 * Declares a final TaskScheduler subtype with no members of its own.
 */
package schedulers;

import app.flow.TaskScheduler;

public final class PrimaryScheduler extends TaskScheduler {
}
