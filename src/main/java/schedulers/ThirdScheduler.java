/*
 * Declares a final TaskScheduler subtype that adds no members at all.
 */
package schedulers;

import app.flow.TaskScheduler;

public final class ThirdScheduler extends TaskScheduler {
}
