/* Stand-in fuer den HotSync Manager, der das Conduit laedt: er zeigt dessen
 * Namen und fuehrt eine Synchronisation oder die Konfiguration aus. */
package palm.conduit;

import alnera.AlneRa;

/** Aufruf: HotSync sync Helden-Verzeichnis Sync-Typ
 *  oder: HotSync configure Helden-Verzeichnis
 */
public class HotSync {

  public static void main(String[] args) {
    Conduit conduit= new AlneRa();
    System.out.println(conduit.name());
    if (args.length==3 && args[0].equals("sync")) {
      SyncProperties props= new SyncProperties();
      props.pathName= args[1];
      props.syncType= Integer.parseInt(args[2]);
      conduit.open(props);
    }
    else if (args.length==2 && args[0].equals("configure")) {
      ConfigureConduitInfo info= new ConfigureConduitInfo();
      info.pathName= args[1];
      conduit.configure(info);
      System.out.println("syncNew " + info.syncNew + ", syncPermanent " + info.syncPermanent + ", syncPref " + info.syncPref);
    }
    else
      System.out.println("Aufruf: HotSync sync <Helden-Verzeichnis> <Sync-Typ> | HotSync configure <Helden-Verzeichnis>");
  }
}
