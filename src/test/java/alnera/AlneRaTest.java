/*
 * JUnit tests that run the conduit's sync and configure entry points against a handheld folder
 * inside a per-test temporary directory. setUp points palm.handheld and HOME there and copies the
 * talent database. sync hands SyncProperties to AlneRa.open, and anzahl and held read the
 * resulting databases back through SyncManager. The configure tests show the modal dialog while a
 * background thread finds and operates it.
 */
package alnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import palm.conduit.ConfigureConduitInfo;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/** Die Jobs des Conduits auf dem Stand-in des HotSync Managers. */
public class AlneRaTest {

  @Rule
  public TemporaryFolder tmp= new TemporaryFolder();

  /** Der Ordner des Handhelds. */
  private File handheld;

  /** Handheld mit den Beispiel-Talenten, dsaconduit.prp im temporaeren Ordner. */
  @Before
  public void setUp() throws Exception {
    // A fresh folder per test means no Charaktere-DSAD exists yet, so createDB in testHotSync
    // cannot fail and testSyncOhneHelden can check that none appears.
    handheld= tmp.newFolder("handheld");
    System.setProperty("palm.handheld", handheld.getPath());
    System.setProperty("HOME", tmp.getRoot().getPath() + "/");
    // The copied talent IDs decide which of the 440 skill slots a talent lands in, e.g. Klettern
    // at 3.
    Files.copy(new File("stubs/handheld/Talente-DSAG").toPath(), new File(handheld, "Talente-DSAG").toPath());
  }

  /**
   * Types 3 and 6 correspond to ConduitConfigure.SCHREIBEN and NICHTS.
   */
  private void sync(String pfad, int typ) {
    SyncProperties props= new SyncProperties();
    props.pathName= pfad;
    props.syncType= typ;
    new AlneRa().open(props);
  }

  private int anzahl(String dbName) throws Exception {
    int db= SyncManager.openDB(dbName, 0, 224);
    int n= SyncManager.getDBRecordCount(db);
    SyncManager.closeDB(db);
    return n;
  }

  /** Der Held mit dem Namen aus der offenen Datenbank. */
  private CharacterRecord held(int db, String name) throws Exception {
    // Uses a new record per index so no field from an earlier record carries over; returns null
    // when no name matches, which then fails the asserts with a NullPointerException.
    for (int i=0; i<SyncManager.getDBRecordCount(db); i++) {
      CharacterRecord rec= new CharacterRecord();
      rec.setIndex(i);
      SyncManager.readRecordByIndex(db, rec);
      if (rec.getName().equals(name))
        return rec;
    }
    return null;
  }

  @Test
  public void testHotSync() throws Exception {
    assertEquals("DSA-Suite Conduit", new AlneRa().name());
    // Ein Held nur auf dem Handheld, mit der ID 1 als einzigem Datensatz
    int db= SyncManager.createDB(0, 0, 0, "Charaktere-DSAD", 0);
    CharacterRecord xaver= new CharacterRecord();
    xaver.setName("Xaver");
    xaver.setID(1);
    // With no records yet, writeRec assigns record number 0+1 = 1.
    SyncManager.writeRec(db, xaver);
    SyncManager.closeDB(db);
    sync("stubs/helden", 3);
    // Auf dem Handheld aendern sich aktuelle und maximale LE
    db= SyncManager.openDB("Charaktere-DSAD", 0, 224);
    CharacterRecord rec= held(db, "Alrik");
    // readRecordByIndex set the record number, so writeRec replaces this record in place instead
    // of appending a new one.
    rec.setCurrentLE((short)5);
    rec.setMaxLE((short)1);
    SyncManager.writeRec(db, rec);
    SyncManager.closeDB(db);
    sync("stubs/helden", 3);

    // Four heroes are Xaver plus the three from stubs/helden, so the second sync added none of
    // them again.
    assertEquals(4, anzahl("Charaktere-DSAD"));
    assertEquals(2, anzahl("Armours-DSAD"));
    assertEquals(3, anzahl("Weapons-DSAD"));
    db= SyncManager.openDB("Charaktere-DSAD", 0, 224);
    CharacterRecord alrik= held(db, "Alrik");
    CharacterRecord thorgrima= held(db, "Thorgrima");
    CharacterRecord rovena= held(db, "Rovena");
    SyncManager.closeDB(db);
    // Neue Helden bekommen IDs, die es noch nicht gibt
    assertEquals(4, new HashSet(Arrays.asList(new Integer[] {1, alrik.id, thorgrima.id, rovena.id})).size());
    // Current LE edited on the handheld survives the second sync, while the maximum comes from the
    // hero file again.
    assertEquals(5, alrik.currentLE);
    assertEquals(35, alrik.maxLE);
    assertEquals(28, rovena.currentLE);
    assertEquals(30, rovena.currentAE);
    // Index 4 is FF and index 9 is RA in the order of Character.EIGENSCHAFTEN.
    assertEquals(11, alrik.properties[4]);
    assertEquals(2, alrik.properties[9]);
    assertEquals(8, alrik.languages[2]);
    assertEquals(6, alrik.atSkills[3]);
    assertEquals(7, alrik.paSkills[0]);
    // Talente: Klettern hat die ID 3, Boote fahren 41, Zechen fehlt auf dem Handheld
    assertEquals(4, alrik.skills[3]);
    assertEquals(6, alrik.skills[41]);
    assertEquals(-31, alrik.skills[0]);
    assertEquals(2, thorgrima.skills[3]);
    // Lederharnisch und Dolch teilen sich zwei Helden
    assertTrue(alrik.armours[0]!=0);
    assertEquals(alrik.armours[0], thorgrima.armours[1]);
    assertTrue(thorgrima.armours[0]!=alrik.armours[0]);
    assertEquals(0, alrik.armours[1]);
    assertEquals(alrik.weapons[1], rovena.weapons[0]);
    assertEquals(0, rovena.armours[0]);
  }

  @Test
  public void testSyncOhneHelden() throws Exception {
    File kaputt= tmp.newFolder("kaputt");
    // stufe=drei is not a number, so reading this hero fails.
    Files.write(new File(kaputt, "held.h42").toPath(), "name=Kaputt\nstufe=drei\n".getBytes());
    PrintStream err= System.err;
    ByteArrayOutputStream log= new ByteArrayOutputStream();
    // Captures the error output of the three runs with autoflush; finally restores System.err for
    // later tests.
    System.setErr(new PrintStream(log, true));
    try {
      sync("stubs/helden", 6);
      sync(new File(tmp.getRoot(), "fehlt").getPath(), 3);
      sync(kaputt.getPath(), 3);
    }
    finally {
      System.setErr(err);
    }
    assertFalse(new File(handheld, "Charaktere-DSAD").exists());
    assertTrue(log.toString().contains("Fehler: Helden-Verzeichnis"));
    assertTrue(log.toString().contains("Fehler: Helden-Datei"));
  }

  /** Bedient den Dialog, sobald er sichtbar ist: "Nichts tun", Voreinstellung,
   * Beispiel-Helden, dann OK oder Abbrechen. */
  private void bediene(final boolean ok) {
    new Thread() {
      public void run() {
        try {
          ConduitConfigure d= null;
          // configure blocks the test thread on the modal dialog, so this thread polls every 100
          // ms until such a dialog is showing.
          while (d==null) {
            Thread.sleep(100);
            Window[] w= Window.getWindows();
            for (int i=0; i<w.length; i++)
              if (w[i] instanceof ConduitConfigure && w[i].isShowing())
                d= (ConduitConfigure)w[i];
          }
          final ConduitConfigure dialog= d;
          // Changes the widgets on the event thread; doClick runs the dialog's listener, which
          // disposes the dialog and lets configure return.
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              dialog.nichts.setSelected(true);
              dialog.standard.setSelected(true);
              dialog.pfad.setText("stubs/helden");
              (ok ? dialog.ok : dialog.abbrechen).doClick();
            }
          });
        }
        catch(Exception e) {
          throw new RuntimeException(e);
        }
      }
    }.start();
  }

  /**
   * The timeout bounds a run in which the dialog is never found or closed.
   */
  @Test(timeout= 60000)
  public void testConfigure() throws Exception {
    ConfigureConduitInfo info= new ConfigureConduitInfo();
    info.pathName= "fehlt";
    bediene(true);
    assertEquals(0, new AlneRa().configure(info));
    // OK with doing nothing and the default box checked makes both sync types 6 and syncPref 1.
    assertEquals(6, info.syncNew);
    assertEquals(6, info.syncPermanent);
    assertEquals(1, info.syncPref);
    // Der naechste HotSync liest die Helden aus dem Verzeichnis in dsaconduit.prp
    sync("fehlt", 3);
    assertEquals(3, anzahl("Charaktere-DSAD"));
  }

  @Test(timeout= 60000)
  public void testConfigureAbbrechen() throws Exception {
    ConfigureConduitInfo info= new ConfigureConduitInfo();
    info.pathName= "fehlt";
    bediene(false);
    new AlneRa().configure(info);
    // After cancel, all three values keep the 0 of a fresh ConfigureConduitInfo.
    assertEquals(0, info.syncNew);
    assertEquals(0, info.syncPermanent);
    assertEquals(0, info.syncPref);
    assertFalse(new File(tmp.getRoot(), "\\dsaconduit.prp").exists());
  }
}
