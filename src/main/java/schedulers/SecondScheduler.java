/*
 * A final TaskScheduler subtype that adds nothing to its parent.
 */
package schedulers;

import app.flow.TaskScheduler;

public final class SecondScheduler extends TaskScheduler {
}
