/*
 * A final TaskScheduler subtype that adds no members of its own.
 */
package schedulers;

import app.flow.TaskScheduler;

public final class FourthScheduler extends TaskScheduler {
}
