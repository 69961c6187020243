/*
 * Registers four scheduler factories with ErrorReporter.initScheduler when this class initializes,
 * keeping the schedulers returned for the second and fourth in public constants. Each factory's
 * call() reads INSTANCE from its own nested holder. The JVM therefore builds a scheduler only when
 * that holder class is first initialized, and does so once under its class-init lock. The static
 * block fixes the registration order: primary, second, fourth, then third after InlineScheduler is
 * loaded.
 */
package app.bootstrap;

import java.util.concurrent.Callable;

import plugins.ErrorReporter;
import scheduling.Scheduler;
import schedulers.FourthScheduler;
import schedulers.InlineScheduler;
import schedulers.PrimaryScheduler;
import schedulers.SecondScheduler;
import schedulers.ThirdScheduler;

public final class LazyHolders {
  /**
   * Assigned once, in the static block, from the initScheduler result for SecondaryFactory.
   */
  public static final Scheduler SECOND_SCHEDULER;
  public static final Scheduler FOURTH_SCHEDULER;

  static {
    ErrorReporter.initScheduler(new PrimaryFactory());
    SECOND_SCHEDULER = ErrorReporter.initScheduler(new SecondaryFactory());
    FOURTH_SCHEDULER = ErrorReporter.initScheduler(new FourthFactory());
    // Reading the field loads its class before the last scheduler is set up.
    int marker = InlineScheduler.MARKER;
    ErrorReporter.initScheduler(new ThirdFactory());
  }

  /**
   * Holder idiom: INSTANCE is created when PrimaryHolder itself is first initialized, not when
   * LazyHolders loads.
   */
  public static final class PrimaryHolder {
    public static final PrimaryScheduler INSTANCE = new PrimaryScheduler();
  }

  public static final class SecondHolder {
    public static final SecondScheduler INSTANCE = new SecondScheduler();
  }

  public static final class ThirdHolder {
    public static final ThirdScheduler INSTANCE = new ThirdScheduler();
  }

  public static final class FourthHolder {
    public static final FourthScheduler INSTANCE = new FourthScheduler();
  }

  public static final class PrimaryFactory implements Callable{
    @Override
    public final Object call() {
      return PrimaryHolder.INSTANCE;
    }
  }

  public static final class SecondaryFactory implements Callable{
    @Override
    public final Object call() {
      return SecondHolder.INSTANCE;
    }
  }

  public static final class ThirdFactory implements Callable{
    @Override
    public final Object call() {
      return ThirdHolder.INSTANCE;
    }
  }

  public static final class FourthFactory implements Callable{
    @Override
    public final Object call() {
      return FourthHolder.INSTANCE;
    }
  }
}
