/* Stand-in fuer Record der Java-API des HotSync Managers: die Basisklasse
 * der Datensaetze, die SyncManager liest und schreibt. */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Ein Datensatz einer Handheld-Datenbank. */
public abstract class Record {

  /** Eindeutige Nummer des Datensatzes auf dem Handheld, 0 fuer einen neuen. */
  int id;

  /** Position des Datensatzes in seiner Datenbank. */
  int index;

  public int getId() {
    return id;
  }

  public void setIndex(int index) {
    this.index= index;
  }

  /** Schreibt die Bytes des Datensatzes. */
  public abstract void writeData(DataOutputStream out) throws IOException;

  /** Liest die Bytes des Datensatzes. */
  public abstract void readData(DataInputStream in) throws IOException;
}
