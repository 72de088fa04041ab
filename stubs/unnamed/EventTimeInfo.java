// Stand-in for the media engine's event time as the analytics callbacks receive it.
package unnamed;

public final class EventTimeInfo {
}
