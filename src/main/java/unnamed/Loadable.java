package unnamed;

import java.io.IOException;

public interface Loadable {

  /**
   * Cancels the load.
   */
  void cancelLoad();

  /**
   * Performs the load.
   *
   * @throws IOException If the load fails.
   */
  void load() throws IOException;

}
