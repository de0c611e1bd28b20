/* Stand-in fuer SyncManager der Java-API des HotSync Managers. Die
 * Datenbanken des Handhelds liegen als Dateien in einem Ordner, den die
 * System-Eigenschaft palm.handheld nennt (sonst target/handheld). Eine
 * Datei heisst wie ihre Datenbank; ihre erste Zeile nennt Creator und Typ,
 * jede weitere Zeile einen Datensatz: eindeutige Nummer, Leerzeichen, Bytes
 * in Hex. */
package palm.conduit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Zugriff auf die Datenbanken des Handhelds. */
public class SyncManager {

  /** Eine geoeffnete Datenbank. */
  static class Datenbank {
    String name;
    int creator, type;
    /** Die Datensaetze als Paare {Integer Nummer, byte[] Bytes}. */
    LinkedList saetze= new LinkedList();
  }

  /** Die offenen Datenbanken, Schluessel ist ihre Nummer. */
  private static HashMap offen= new HashMap();

  /** Zuletzt vergebene Nummer einer offenen Datenbank. */
  private static int letzte= 0;

  /** Der Ordner des Handhelds. */
  static File ordner() {
    return new File(System.getProperty("palm.handheld", "target/handheld"));
  }

  /** Legt eine neue Datenbank an; scheitert, wenn es sie schon gibt. */
  public static int createDB(int creator, int flags, int cardNo, String name, int type) throws SyncException {
    if (new File(ordner(), name).exists())
      throw new SyncException("Datenbank " + name + " gibt es schon");
    Datenbank d= new Datenbank();
    d.name= name;
    d.creator= creator;
    d.type= type;
    offen.put(new Integer(++letzte), d);
    return letzte;
  }

  /** Oeffnet eine vorhandene Datenbank; scheitert, wenn es sie nicht gibt. */
  public static int openDB(String name, int cardNo, int mode) throws SyncException {
    File f= new File(ordner(), name);
    if (!f.exists())
      throw new SyncException("Datenbank " + name + " gibt es nicht");
    Datenbank d= new Datenbank();
    d.name= name;
    try {
      List zeilen= Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
      String kopf= (String)zeilen.get(0);
      d.creator= ByteBuffer.wrap(kopf.substring(0, 4).getBytes(StandardCharsets.ISO_8859_1)).getInt();
      d.type= ByteBuffer.wrap(kopf.substring(5, 9).getBytes(StandardCharsets.ISO_8859_1)).getInt();
      for (int i=1; i<zeilen.size(); i++) {
        String z= (String)zeilen.get(i);
        int leer= z.indexOf(' ');
        d.saetze.addLast(new Object[] {new Integer(z.substring(0, leer)), HexFormat.of().parseHex(z.substring(leer+1))});
      }
    }
    catch(RuntimeException | IOException e) {
      throw new SyncException("Datenbank " + name + " ist nicht lesbar: " + e);
    }
    offen.put(new Integer(++letzte), d);
    return letzte;
  }

  /** Liefert die offene Datenbank zur Nummer. */
  private static Datenbank db(int db) throws SyncException {
    Datenbank d= (Datenbank)offen.get(new Integer(db));
    if (d==null)
      throw new SyncException("Datenbank " + db + " ist nicht offen");
    return d;
  }

  public static int getDBRecordCount(int db) throws SyncException {
    return db(db).saetze.size();
  }

  /** Fuellt den Datensatz aus dem Datensatz an seiner Position. */
  public static void readRecordByIndex(int db, Record rec) throws SyncException {
    Datenbank d= db(db);
    if (rec.index<0 || rec.index>=d.saetze.size())
      throw new SyncException("Kein Datensatz " + rec.index + " in " + d.name);
    Object[] satz= (Object[])d.saetze.get(rec.index);
    rec.id= ((Integer)satz[0]).intValue();
    try {
      rec.readData(new DataInputStream(new ByteArrayInputStream((byte[])satz[1])));
    }
    catch(IOException e) {
      throw new SyncException("Datensatz " + rec.index + " in " + d.name + " ist nicht lesbar: " + e);
    }
  }

  /** Ersetzt den Datensatz mit derselben eindeutigen Nummer oder haengt ihn
   * mit einer neuen Nummer an. */
  public static void writeRec(int db, Record rec) throws SyncException {
    Datenbank d= db(db);
    ByteArrayOutputStream bytes= new ByteArrayOutputStream();
    try {
      rec.writeData(new DataOutputStream(bytes));
    }
    catch(IOException e) {
      throw new SyncException(e.getMessage());
    }
    int hoechste= 0;
    Iterator it= d.saetze.iterator();
    while (it.hasNext()) {
      Object[] satz= (Object[])it.next();
      int id= ((Integer)satz[0]).intValue();
      if (rec.id!=0 && id==rec.id) {
        satz[1]= bytes.toByteArray();
        return;
      }
      hoechste= Math.max(hoechste, id);
    }
    rec.id= hoechste+1;
    d.saetze.addLast(new Object[] {new Integer(rec.id), bytes.toByteArray()});
  }

  /** Der Stand-in merkt sich keine geloeschten Datensaetze: nichts zu tun. */
  public static void purgeDeletedRecs(int db) throws SyncException {
    db(db);
  }

  /** Der Stand-in merkt sich keine Aenderungs-Markierungen: nichts zu tun. */
  public static void resetSyncFlags(int db) throws SyncException {
    db(db);
  }

  /** Schreibt die Datenbank in ihre Datei und schliesst sie. */
  public static void closeDB(int db) throws SyncException {
    Datenbank d= db(db);
    offen.remove(new Integer(db));
    StringBuffer text= new StringBuffer();
    text.append(new String(ByteBuffer.allocate(8).putInt(d.creator).putInt(d.type).array(), StandardCharsets.ISO_8859_1));
    text.insert(4, ' ').append('\n');
    Iterator it= d.saetze.iterator();
    while (it.hasNext()) {
      Object[] satz= (Object[])it.next();
      text.append(satz[0] + " " + HexFormat.of().formatHex((byte[])satz[1]) + "\n");
    }
    try {
      ordner().mkdirs();
      Files.write(new File(ordner(), d.name).toPath(), text.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
    catch(IOException e) {
      throw new SyncException("Datenbank " + d.name + " nicht geschrieben: " + e);
    }
  }

  /** Laesst anderen Threads Zeit. */
  public static void yieldCycles(int cycles) {
    Thread.yield();
  }
}
