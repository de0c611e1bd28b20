/*
 * Copies hero files from a desktop directory into the Palm databases of the DSA suite during a
 * sync run. The sync starts in open, which clears the two queues of new armours and weapons and
 * then runs the three read methods that load the talent, armour and weapon databases into the
 * field lists. It then updates the character database, where fillRecordWithCharacter turns talent,
 * armour and weapon names into IDs. Any armour or weapon with an unknown name joins both its known
 * list and its queue. Finally the queues are written back. Those reads must run before any record
 * is filled, and configure saves the hero directory in a properties file that readCharaktere reads
 * again.
 */
package alnera;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;
import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/** Ein Conduit, das die Helden-Dateien des Desktops in die Palm-Datenbanken
 * der DSA-Suite uebertraegt.
 */
public class AlneRa implements Conduit {
	
  /** Mein Name. */
  static final String NAME= "DSA-Suite Conduit";
  
  /** Liste mit den einzulesenden/einzufuegenden Characteren, Zeichenkette ist Key. */
  private HashMap characters = new HashMap();
  
  /** Liste der Standardtalente. */
  private LinkedList talente = new LinkedList();
  
  /** Liste der bekannten Ruestungen. */
  private LinkedList armours = new LinkedList();
  
  /** Liste der neu hinzuzufuegenden Ruestungen. */
  private LinkedList armours2add = new LinkedList();
  
  /** Liste der bekannten Waffen. */
  private LinkedList weapons = new LinkedList();
  
  /** Liste der neu hinzuzufuegenden Waffen. */
  private LinkedList weapons2add = new LinkedList();
  
  /** Liest alle Helden-Dateien (.h42) aus dem Helden-Verzeichnis ein.
   * Das Verzeichnis wird aus dsaconduit.prp gelesen, sonst wird der
   * uebergebene Pfad verwendet.
   * @return false, wenn das Einlesen gescheitert ist.
   */
  public boolean readCharaktere(String filename) {
    // The home directory is taken from USERPROFILE, then HOME, then HOMEPATH, falling back to ".";
    // a trailing backslash is added so the file name can be appended directly, e.g. "." becomes
    // ".\" and the file is looked up as ".\dsaconduit.prp".
    String home= System.getProperty("USERPROFILE", "");
    if (home.equals("")) home= System.getProperty("HOME", "");
    if (home.equals("")) home= System.getProperty("HOMEPATH", ".");
    if (!home.endsWith("\\"))
      home= home+"\\";
    // Einmal den Pfad der Eigenschaftendatei suchen...
    Properties prp= new Properties();
    // A missing or unreadable properties file is ignored, which leaves prp empty so the passed-in
    // directory is used.
    try (InputStream in= new BufferedInputStream(new FileInputStream(home+"dsaconduit.prp"))) {
      prp.load(in);
    }
    catch(IOException ex) {}
    // A stored charakterPath always overrides the argument, so the path chosen in configure wins
    // over the one given by the sync manager.
    filename= prp.getProperty("charakterPath", filename);
    try {
      File f= new File(filename);
      if (!f.isDirectory())
        throw new IOException("Helden-Verzeichnis " + filename + " ist falsch!");
      Log.out("Suche Helden in " + f);
      File [] files= f.listFiles();
      for (int i=0; i<files.length; i++)
        if (files[i].getName().endsWith(".h42")) {
          Log.out("Lade Datei " + files[i]);
          // Only files ending in ".h42" are loaded; every other file in the directory is skipped.
          Character c= new Character("");
          c.importFromWiege(files[i]);
          String name= c.getName();
          // The map key is the name up to its first space, cut to at most 14 characters; "Alrik
          // Sohn" becomes "Alrik". Two heroes with the same key leave only the one read later in
          // the map.
          if (name.indexOf(" ")!=-1)
            name= name.substring(0, name.indexOf(" "));
          if (name.length()>14) name= name.substring(0,14);
          characters.put(name, c);
          // Helden-Datei erfolgreich eingelesen, dem System etwas Zeit gewaehren
          SyncManager.yieldCycles(100);
        }
      // True is also returned when the directory holds no hero file, so open goes on with an empty
      // map.
      return true;
    }
    catch(IOException e) {
      // Reached when the path is not a directory or loading throws an IOException; open then ends
      // the sync without touching any database.
      Log.err("Fehler: " + e.getMessage());
      return false;
    }
  }

  /** Fuehrt die Synchronisation durch.
   * Liest Helden, Talente, Ruestungen und Waffen ein und schreibt die Helden
   * sowie neue Ruestungen und Waffen in die Palm-Datenbanken.
   * @param props die Synchronisations-Eigenschaften.
   */
  public void open(SyncProperties props) {
  	//Loesche alle "von unten neu hinzugekommenen" Waffen/ Ruestungen
  	armours2add.clear();
  	// Clearing the queues stops records queued in an earlier run from being written again; the
  	// known lists are rebuilt by the read methods instead.
  	weapons2add.clear();
  	// From here on every early return calls endSync first, and any unexpected exception ends in
  	// abortSync at the bottom.
  	Log.startSync();
	try {
	  // Keine Synchronisation gewaehlt
	  if (props.syncType==ConduitConfigure.NICHTS) {
	    Log.out("Synchronisation nicht gew\u00e4hlt");
        Log.endSync();
	    return;
	  }
	  // Helden, Talente, Ruestungen und Waffen einlesen
	  if (!readCharaktere(props.pathName)) {
        // Talents, armours and weapons must be loaded before fillRecordWithCharacter runs, because
        // it looks up IDs in those lists; a failed read ends the sync before the character
        // database is opened.
        Log.endSync();
	  	return;    
	  }
	  if (!readTalente()) {
        Log.endSync();
	  	return;    
	  }
      if (!readAvailableArmours()) {
        Log.endSync();
      	return;
      }
      if (!readAvailableWeapons()) {
        Log.endSync();
      	return;
      }
	  // Charakter-Datenbank anlegen oder oeffnen
	  int charDB= 0;
	  try {
	    String dbName= "Charaktere-DSAD";
	    // Creator and type are four characters packed into one int, first character in the highest
	    // byte.
	    int creator= ((((('D' << 8) + 'S') << 8) + 'A') << 8) + 'D';
        int type= ((((('D' << 8) + 'A') << 8) + 'T') << 8) + 'A';
	    // If createDB throws, the database is assumed to exist and is opened instead; only when
	    // opening also fails does the sync stop.
	    charDB= SyncManager.createDB(creator, 0, 0, dbName, type);
	  }
	  catch(SyncException e) {
	  	// Unter Verwendung von OpenDB weiter
    	try {
          charDB= SyncManager.openDB("Charaktere-DSAD", 0, 224);
    	}
    	catch(SyncException e1) {
          Log.err("Konnte Datenbank nicht oeffnen! " + e1.getMessage());
          Log.endSync();
          return;
    	}
	  }
	  // Die Charaktere der Gruppe bearbeiten
	  try {
	  	// Records are skipped when their getId value was seen before, so each one is handled once
	  	// in this loop.
	  	HashSet cachedRecords= new HashSet();
	  	int chars= SyncManager.getDBRecordCount(charDB);
	  	// nextID starts at the record count and is raised past every ID read; with 3 records of
	  	// IDs 1, 7 and 2 it goes 3, 8, 8, so new heroes get 8, 9 and so on.
	  	int nextID= chars;
	  	for (int i=0; i<chars; i++) {
	  	  CharacterRecord rec= new CharacterRecord();
	  	  rec.setIndex(i);
	  	  SyncManager.readRecordByIndex(charDB, rec);
	  	  nextID= Math.max(nextID, rec.getID()+1);
	  	  // Wurde dieser Datensatz schon bearbeitet?
	  	  String name= rec.getName();
	  	  Integer recID= new Integer(rec.getId());
	  	  if (cachedRecords.contains(recID))
	  	    continue;
	  	  cachedRecords.add(recID);
	  	  // Auf Sync-Charaktere ueberpruefen
	  	  if (characters.containsKey(name)) {
	  	  	// Removing the matched hero leaves only heroes without a Palm record in the map, which
	  	  	// the next loop adds.
	  	  	Character c= (Character)characters.get(name);
	  	  	characters.remove(name);
	  	    Log.out("Ueberschreibe Held \"" + name + "\"");
	  	    // With withstart false, current AE, LE and KE, Entrueckung and money keep their Palm
	  	    // values; only maxima, traits and equipment are overwritten.
	  	    fillRecordWithCharacter(rec, c, false);
	        SyncManager.writeRec(charDB, rec);
	  	  }
	  	  else {
	  	    // Records whose name matches no loaded hero are neither changed nor deleted.
	  	    Log.out("Ignoriere Held \"" + name + "\", da nur auf Palm vorhanden.");	
	  	  }
	  	}
	  	// Alle nicht auf den Palm uebertragenen Charaktere eintragen
	  	Iterator it= characters.keySet().iterator();
	  	while (it.hasNext()) {
	  	  Character c= (Character)characters.get(it.next());
	  	  CharacterRecord rec= new CharacterRecord();
	  	  // New heroes start at full AE, LE and KE with no money and Entrueckung 0.
	  	  fillRecordWithCharacter(rec, c, true);
	  	  // New records get consecutive IDs counting up from the record count or from above the
	  	  // highest ID read, whichever is larger.
	  	  rec.setID(nextID++);
	  	  SyncManager.writeRec(charDB, rec);
	      Log.out("Held \"" + c.getName() + "\" hinzugefuegt.");
	  	}
	  	// Deleted records are purged and sync flags reset only after all heroes are written.
	  	SyncManager.purgeDeletedRecs(charDB);
	  	SyncManager.resetSyncFlags(charDB);
	  }
	  finally {
	    // The database is closed even when a write fails; that exception then reaches the outer
	    // catch and aborts the sync.
	    SyncManager.closeDB(charDB);
	  }
	  // Die zugefuegten Waffen hinzufuegen
	  try {
	    // The weapon database was created or opened by readAvailableWeapons earlier, so opening it
	    // here normally succeeds; a failure is only logged and the armours are still written.
	    int wepDB= SyncManager.openDB("Weapons-DSAD", 0, 224);
	    try {
	      Iterator it= weapons2add.iterator();
	      while (it.hasNext()) {
	      	WeaponRecord wep= (WeaponRecord)it.next();
	        SyncManager.writeRec(wepDB, wep);
	      }
	  	  SyncManager.purgeDeletedRecs(wepDB);
	  	  SyncManager.resetSyncFlags(wepDB);
	    }
	    finally {
	      SyncManager.closeDB(wepDB);
	    }
	  }
      catch(SyncException e){
      	// A weapon database error does not abort the sync; the armour step below still runs and
      	// the sync ends normally.
      	Log.err("Fehler beim Bearbeiten der Waffen-DB");	
      }
	  // Die zugefuegten Ruestungen hinzufuegen
	  try {
	    int armDB= SyncManager.openDB("Armours-DSAD", 0, 224);
	    try {
	      Iterator it= armours2add.iterator();
	      while (it.hasNext()) {
	      	ArmourRecord arm= (ArmourRecord)it.next();
	        SyncManager.writeRec(armDB, arm);
	      }
	  	  SyncManager.purgeDeletedRecs(armDB);
	  	  SyncManager.resetSyncFlags(armDB);
	    }
	    finally {
	      SyncManager.closeDB(armDB);
	    }
	  }
      catch(SyncException e){
      	Log.err("Fehler beim Bearbeiten der Ruestungen-DB");	
      }
	  // Alles fertig
	  Log.out("OK " + NAME);
      // The sync counts as completed even if writing the weapon or armour queue failed.
      Log.endSync();
	}
	catch(Exception e) {
	  // Any other exception, including I/O errors on the character database, prints its stack
	  // trace and aborts the sync instead of ending it.
	  e.printStackTrace();
	  Log.abortSync();
	}
  }

  /** Gibt die TalentID zurueck. */
  private int getTalentID(String s) {
  	// Talentnamen sind auf dem Palm auf 24 Zeichen begrenzt
  	if (s.length()>24)
  	  s= s.substring(0, 24);
  	// Linear search by exact name after cutting to 24 characters, so a 30-character name matches a
  	// record whose name equals its first 24 characters; -1 tells the caller to skip the talent.
  	Iterator it= talente.iterator();
  	while (it.hasNext()) {
  	  TalentRecord t= (TalentRecord)it.next();
  	  if (t.getName().equals(s))
  	  	return t.getID();
  	}
  	return -1;
  }
  
  /** Gibt die Identifikationsnummer der uebergebenen Ruestung zurueck.
   * Falls noch nicht vorhanden, liefert diese Methode -1.
   */
  private int getArmourID(Armour armour) {
  	// The first record with an equal name wins; the list also holds armours queued in this run, so
  	// the same new armour for two heroes gets one ID.
  	Iterator it= armours.iterator();
  	while (it.hasNext()) {
  	  ArmourRecord arm= (ArmourRecord)it.next();
  	  if (arm.getName().equals(armour.getName()))
  	    return arm.getID();
  	}  	
  	return -1;
  }
  
  /** Gibt die Identifikationsnummer der uebergebenen Waffe zurueck.
   * Falls noch nicht vorhanden, liefert diese Methode -1.
   */
  private int getWeaponID(Weapon weapon) {
  	// Same lookup as for armours, over known and newly queued weapons.
  	Iterator it= weapons.iterator();
  	while (it.hasNext()) {
  	  WeaponRecord wep= (WeaponRecord)it.next();
  	  if (wep.getName().equals(weapon.getName()))
  	    return wep.getID();
  	}  	
  	return -1;
  }

  /** Liest alle Armours ein.
   */
  private boolean readAvailableArmours() {
	int dbNum;
    try {
      String dbName= "Armours-DSAD";
      int creator= ((((('D' << 8) + 'S') << 8) + 'A') << 8) + 'D';
      int type= ((((('A' << 8) + 'R') << 8) + 'M') << 8) + 'O';
      // The list is cleared before the database is opened, so it holds only this run's records
      // even when opening fails.
      armours.clear();
      // On a first run the empty database is created here; otherwise createDB throws and the
      // existing one is opened.
      dbNum= SyncManager.createDB(creator, 0, 0, dbName, type);
    }
    catch(SyncException e) {
      try {
        dbNum= SyncManager.openDB("Armours-DSAD", 0, 224);
      }
      catch(SyncException e1) {
        Log.err("Konnte Ruestungs-Datenbank nicht oeffnen! " + e1.getMessage());
        return false;
      }
    }
    try {
      int recNum= SyncManager.getDBRecordCount(dbNum);
      for (int i=0; i<recNum; i++) {
        ArmourRecord arm= new ArmourRecord();
        arm.setIndex(i);
        SyncManager.readRecordByIndex(dbNum, arm);
        // Records are appended in index order, so the list order follows the database order.
        armours.addLast(arm);
      }
    }
    catch(IOException e) {
      Log.err("Fehler beim Lesen der Ruestungs-DB! " + e.getMessage());
	  // The full stack trace is written to the sync log as well as the message.
	  StringWriter str= new StringWriter();
	  e.printStackTrace(new PrintWriter(str));
      Log.err(str.toString());
      return false;
    }
    finally {
      // Errors while closing are ignored so they cannot hide the result of the read.
      try {SyncManager.closeDB(dbNum);}
      catch(SyncException e) {}
    }
    return true;
  }

  /** Liest alle Talente ein. Meckert bei Scheitern.
   */
  private boolean readTalente() {
	int dbNum;
    try {
      String dbName= "Talente-DSAG";
      int creator= ((((('D' << 8) + 'S') << 8) + 'A') << 8) + 'G';
      int type= ((((('T' << 8) + 'A') << 8) + 'L') << 8) + 'S';
      // Talents use a different database name and creator code from armours and weapons, but are
      // loaded the same way.
      talente.clear();
      dbNum= SyncManager.createDB(creator, 0, 0, dbName, type);
    }
    catch(SyncException e) {
      try {
        dbNum= SyncManager.openDB("Talente-DSAG", 0, 224);
      }
      catch(SyncException e1) {
        Log.err("Konnte Talente-Datenbank nicht oeffnen! " + e1.getMessage());
        return false;
      }
    }
    try {
      int recNum= SyncManager.getDBRecordCount(dbNum);
      for (int i=0; i<recNum; i++) {
        TalentRecord talent= new TalentRecord();
        talent.setIndex(i);
        SyncManager.readRecordByIndex(dbNum, talent);
        talente.addLast(talent);
      }
    }
    catch(IOException e) {
      Log.err("Fehler beim Lesen der Talente-DB! " + e.getMessage());
      return false;
    }
    finally {
      // Close errors are swallowed, as for armours.
      try {SyncManager.closeDB(dbNum);}
      catch(SyncException e) {}
    }
    return true;
  }

  /** Liest alle Waffen ein. Meckert bei Scheitern.
   */
  private boolean readAvailableWeapons() {
	int dbNum;
    try {
      String dbName= "Weapons-DSAD";
      int creator= ((((('D' << 8) + 'S') << 8) + 'A') << 8) + 'D';
      int type= ((((('W' << 8) + 'E') << 8) + 'A') << 8) + 'P';
      // Cleared before reading so IDs from an earlier run cannot be matched.
      weapons.clear();
      dbNum= SyncManager.createDB(creator, 0, 0, dbName, type);
    }
    catch(SyncException e) {
      try {
        dbNum= SyncManager.openDB("Weapons-DSAD", 0, 224);
      }
      catch(SyncException e1) {
        Log.err("Konnte Waffen-Datenbank nicht oeffnen! " + e1.getMessage());
        return false;
      }
    }
    try {
      int recNum= SyncManager.getDBRecordCount(dbNum);
      for (int i=0; i<recNum; i++) {
        WeaponRecord wep= new WeaponRecord();
        wep.setIndex(i);
        SyncManager.readRecordByIndex(dbNum, wep);
        weapons.addLast(wep);
      }
    }
    catch(IOException e) {
      Log.err("Fehler beim Lesen der Waffen-DB! " + e.getMessage());
      return false;
    }
    finally {
      try {SyncManager.closeDB(dbNum);}
      catch(SyncException e) {}
    }
    return true;
  }
  
  /** Traegt den Charakter in den Datensatz ein.
   */
  private void fillRecordWithCharacter(CharacterRecord rec, Character c, boolean withstart) {
    // Name, BE penalty, maxima, MR bonus, level, traits, languages, skills and equipment are
    // written every time; current values only when withstart is true.
    rec.setName(c.getName());
    rec.setBeminus((byte)c.getBeMinus());
    if (withstart) { // Neuer Held: Startwerte setzen
      rec.setCurrentAE((short)c.getMaxAE());
      rec.setCurrentLE((short)c.getMaxLE());
      rec.setCurrentKE((short)c.getMaxKE());
      rec.setEntrueckung((byte)0);
      rec.setDukaten(0);
      rec.setSilbertaler(0);
    }
    rec.setMaxAE((short)c.getMaxAE());
    rec.setMaxLE((short)c.getMaxLE());
    rec.setMaxKE((short)c.getMaxKE());
    rec.setMrbonus((byte)c.getMrBonus());
    rec.setStufe(c.getStufe());

    // Eigenschaften
    rec.setProperty(0, c.getMaxMU());
    // Trait slots do not follow the call order: FF goes to slot 4 and GE to slot 5, AG to 7, HA to
    // 8, RA to 9, TA to 10, NG to 11, GG to 12 and JZ to 13.
    rec.setProperty(1, c.getMaxKL());
    rec.setProperty(2, c.getMaxIN());
    rec.setProperty(3, c.getMaxCH());
    rec.setProperty(5, c.getMaxGE());
    rec.setProperty(4, c.getMaxFF());
    rec.setProperty(6, c.getMaxKK());
    rec.setProperty(8, c.getMaxHA());
    rec.setProperty(10, c.getMaxTA());
    rec.setProperty(9, c.getMaxRA());
    rec.setProperty(7, c.getMaxAG());
    rec.setProperty(13, c.getMaxJZ());
    rec.setProperty(12, c.getMaxGG());
    rec.setProperty(11, c.getMaxNG());

    // Sprachen
    for (int i=0; i<22; i++)
      rec.setLanguage(i, (byte)c.getLanguageValue(i));

    // Talente: alle Werte erst auf -31 setzen, dann die bekannten eintragen
    HashMap talents= c.getTalents();
    // The count is the size of the hero's talent map, including talents with no ID in the talent
    // database; 22 language values are copied before this.
    rec.setNrOfTalents(talents.size());

    // All 440 skill slots are first reset so values from an earlier sync do not remain for talents
    // the hero no longer has.
    for (int i=0; i<440; i++)
      rec.setSkill(i, (byte)0xE1);
    Iterator it= talents.keySet().iterator();
    while (it.hasNext()) {
      String talentName= (String)it.next();
      int talentID= getTalentID(talentName);
      // The talent ID is used directly as the skill slot index, and the talent value is narrowed
      // to a byte.
      if (talentID!=-1)
        rec.setSkill(talentID, (byte)((Integer)talents.get(talentName)).intValue());
	}

    // Ruestungen
    if (c.getArmourCount()>0) {
      // Up to five armour slots are filled from the hero's first five armours; an empty slot gets
      // ID 0 and armours past the fifth are not transferred.
      int id= getArmourID(c.getArmour(0));
      if (id==-1) {
        id= getNewArmourID();
        ArmourRecord arm= new ArmourRecord();
        arm.setID(id);
        fillArmourRecord(arm, c.getArmour(0));
        armours2add.addLast(arm);
        armours.addLast(arm);
      }
      // An unknown armour got a new ID and was queued and listed as known above, so later heroes
      // with the same armour reuse that ID.
      rec.setArmour1(id);
    }
    else
      rec.setArmour1(0);

    // The same lookup-or-create steps repeat for armour slots two to five.
    if (c.getArmourCount()>1) {
      int id= getArmourID(c.getArmour(1));
      if (id==-1) {
        id= getNewArmourID();
        ArmourRecord arm= new ArmourRecord();
        arm.setID(id);
        fillArmourRecord(arm, c.getArmour(1));
        armours2add.addLast(arm);
        armours.addLast(arm);
      }
      rec.setArmour2(id);
    }
    else
      rec.setArmour2(0);
      
      if (c.getArmourCount()>2) {
        int id= getArmourID(c.getArmour(2));
        if (id==-1) {
          id= getNewArmourID();
          ArmourRecord arm= new ArmourRecord();
          arm.setID(id);
          fillArmourRecord(arm, c.getArmour(2));
          armours2add.addLast(arm);
          armours.addLast(arm);
        }
        rec.setArmour3(id);
      }
      else
        rec.setArmour3(0);
         
      if (c.getArmourCount()>3) {
        int id= getArmourID(c.getArmour(3));
        if (id==-1) {
          id= getNewArmourID();
          ArmourRecord arm= new ArmourRecord();
          arm.setID(id);
          fillArmourRecord(arm, c.getArmour(3));
          armours2add.addLast(arm);
          armours.addLast(arm);
        }
        rec.setArmour4(id);
      }
      else
        rec.setArmour4(0);
           
      if (c.getArmourCount()>4) {
        int id= getArmourID(c.getArmour(4));
        if (id==-1) {
          id= getNewArmourID();
          ArmourRecord arm= new ArmourRecord();
          arm.setID(id);
          fillArmourRecord(arm, c.getArmour(4));
          armours2add.addLast(arm);
          armours.addLast(arm);
        }
        rec.setArmour5(id);
      }
      else
        rec.setArmour5(0);      
        
    // Waffen
      if (c.getWeaponCount()>0) {
        // Only the first two weapons are transferred, with the same lookup-or-create steps as
        // armours and 0 for an empty slot.
        int id= getWeaponID(c.getWeapon(0));
        if (id==-1) {
          id= getNewWeaponID();
          WeaponRecord wep= new WeaponRecord();
          wep.setID(id);
          fillWeaponRecord(wep, c.getWeapon(0));
          weapons2add.addLast(wep);
          weapons.addLast(wep);
        }
        rec.setWeapon1(id);
      }
      else
        rec.setWeapon1(0);
      if (c.getWeaponCount()>1) {
        int id= getWeaponID(c.getWeapon(1));
        if (id==-1) {
          id= getNewWeaponID();
          WeaponRecord wep= new WeaponRecord();
          wep.setID(id);
          fillWeaponRecord(wep, c.getWeapon(1));
          weapons2add.addLast(wep);
          weapons.addLast(wep);
        }
        rec.setWeapon2(id);
      }
      else
        rec.setWeapon2(0);   
              
      // Waffenfertigkeiten
      for (int i=0; i<20; i++){
      	// 20 attack and parry values are copied, each narrowed to a byte.
      	rec.setATSkill(i, (byte)c.getAttackSkill(i));
      	rec.setPASkill(i, (byte)c.getParadeSkill(i));
      }         
  }
  
  /** Traegt die Ruestung ein.
   */
  private void fillArmourRecord(ArmourRecord rec, Armour armour) {
  	// RS and BE are narrowed to bytes; the ID is set by the caller before this.
  	rec.setName(armour.getName());
  	rec.setRS((byte)armour.getRS());
  	rec.setBE((byte)armour.getBE());
  }
  
  /** Traegt die Waffe ein.
   */
  private void fillWeaponRecord(WeaponRecord rec, Weapon weapon) {
  	// All fields are copied as returned, with no narrowing here.
  	rec.setName(weapon.getName());
  	rec.setBF(weapon.getBF());
  	rec.setKKZuschlag(weapon.getKKBonus());
  	rec.setConstDamage(weapon.getConstDamage());
  	rec.setW20damage(weapon.getW20damage());
    rec.setW6damage(weapon.getW6damage());
    rec.setType(weapon.getType());
  }
  
  /** Liefert eine neue, eindeutige Zahl fuer eine Ruestung.
   */
  private int getNewArmourID() {
  	// The result is the largest known ID plus the queue size plus one. With a known maximum of 5
  	// and nothing queued this gives 6; that record joins both lists, so the next call sees maximum
  	// 6 and one queued and returns 8.
  	int num=0;
  	// Hoechste Zahl der Ruestungen
  	Iterator it= armours.iterator();
  	while (it.hasNext()) {
  	  ArmourRecord arm= (ArmourRecord)it.next();
  	  if (arm.getID()>num)
  	    num= arm.getID();  	
  	}
  	// Plus neue Ruestungen dazufuegen
  	num += armours2add.size()+1;
  	return num;
  }
  
  /** Liefert eine neue, eindeutige Zahl fuer eine Waffe.
   */
  private int getNewWeaponID() {
  	// Computed the same way as armour IDs, over the weapon lists.
  	int num=0;
  	// Hoechste Zahl der Waffen
  	Iterator it= weapons.iterator();
  	while (it.hasNext()) {
  	  WeaponRecord wpn= (WeaponRecord)it.next();
  	  if (wpn.getID()>num)
  	    num= wpn.getID();  	
  	}
  	// Plus neue Waffen dazufuegen
  	num += weapons2add.size()+1;
  	return num;
  }

  /** Name des Conduits anfordern.
   * @return Der Conduit-Name.
   */
  public String name() {
    // Returns the fixed conduit name shown by the sync manager.
    return NAME;
  }
  
  /** Konfiguriert das Conduit.
   * Zeigt den Konfigurationsdialog und speichert die Synchronisations-Einstellung
   * sowie das Helden-Verzeichnis.
   * @param info die Konfigurations-Informationen.
   * @return immer 0.
   */
  public int configure(ConfigureConduitInfo info) {
    // Same home directory lookup as readCharaktere, so both use the same properties file.
    String home= System.getProperty("USERPROFILE", "");
    if (home.equals("")) home= System.getProperty("HOME", "");
    if (home.equals("")) home= System.getProperty("HOMEPATH", ".");
    if (!home.endsWith("\\"))
      home= home+"\\";
    // Einmal den Pfad der Eigenschaftendatei suchen...
    Properties prp= new Properties();
    try (InputStream in= new BufferedInputStream(new FileInputStream(home+"dsaconduit.prp"))) {
      prp.load(in);
    }
    catch(IOException e) {}
    // The stored path is preferred over info.pathName as the dialog's starting value; createDialog
    // blocks until the dialog closes.
    String path= prp.getProperty("charakterPath", info.pathName);
    // Dialog erzeugen
    ConduitConfigure conf= new ConduitConfigure(info, NAME, path);
    // Anzeige des Dialogs, Wartet so lange
    conf.createDialog();
    // Daten uebernehmen...
    if (conf.dataChanged) {
      // The chosen sync type always becomes syncNew; only with setDefault does it also become the
      // permanent setting, with syncPref set to 1.
      int syncType= conf.saveState;
      if (conf.setDefault) {
        info.syncPermanent= syncType;
        info.syncPref= 1;
      }
      info.syncNew= syncType;
      // Jetzt den Pfad auch noch setzen...
      prp.setProperty("charakterPath", conf.pathName);
      // ...und hinschreiben
      try (OutputStream out= new BufferedOutputStream(new FileOutputStream(home+"dsaconduit.prp"))) {
        // The whole Properties object is written back, so keys read earlier are kept next to the
        // new charakterPath; write errors are ignored.
        prp.store(out, null);
      }
      catch(IOException e) {}
    }
    // 0 is returned whether or not the user changed anything.
    return 0;
  }
  
}
