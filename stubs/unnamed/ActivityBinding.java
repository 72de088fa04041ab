// Stand-in for the UI engine's activity plugin binding: what a plugin is given on activity attach.
package unnamed;

public interface ActivityBinding {
}
