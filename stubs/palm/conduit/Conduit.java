/* Stand-in fuer die Schnittstelle Conduit der Java-API des HotSync Managers
 * (Palm Conduit Development Kit), das hier nicht zu haben ist: nur, was
 * AlneRa braucht. */
package palm.conduit;

/** Ein Conduit, das der HotSync Manager laedt. */
public interface Conduit {

  /** @return der Name, den der HotSync Manager anzeigt. */
  String name();

  /** Zeigt die Einstellungen des Conduits. */
  int configure(ConfigureConduitInfo info);

  /** Fuehrt eine HotSync-Synchronisation durch. */
  void open(SyncProperties props);
}
