/* Stand-in fuer SyncException der Java-API des HotSync Managers. */
package palm.conduit;

import java.io.IOException;

/** Ein Fehler beim Zugriff auf die Datenbanken des Handhelds. */
public class SyncException extends IOException {

  public SyncException(String message) {
    super(message);
  }
}
