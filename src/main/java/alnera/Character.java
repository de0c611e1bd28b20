package alnera;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;

/** Ein Held, wie ihn eine Helden-Datei (.h42) beschreibt.
 * Die Datei besteht aus Zeilen Schluessel=Wert (java.util.Properties),
 * ihr Aufbau steht in README.md.
 */
public class Character {

  /** Die Schluessel der vierzehn Eigenschaften in der Datei. */
  private static final String[] EIGENSCHAFTEN= {"MU", "KL", "IN", "CH", "FF", "GE", "KK",
    "AG", "HA", "RA", "TA", "NG", "GG", "JZ"};

  /** Name des Helden. */
  private String name;

  /** Stufe, BE-Minus, MR-Bonus und die Hoechstwerte von AE, LE und KE. */
  private int stufe, beMinus, mrBonus, maxAE, maxLE, maxKE;

  /** Die Eigenschaften in der Reihenfolge von EIGENSCHAFTEN. */
  private int[] eigenschaften= new int[14];

  /** Die Werte der 22 Sprachen. */
  private int[] sprachen= new int[22];

  /** Attacke- und Parade-Werte der 20 Waffenfertigkeiten. */
  private int[] attacke= new int[20], parade= new int[20];

  /** Die Talente, Name ist Key, Wert ein Integer. */
  private HashMap talente= new HashMap();

  /** Die Ruestungen und Waffen. */
  private LinkedList ruestungen= new LinkedList(), waffen= new LinkedList();

  public Character(String name) {
    this.name= name;
  }

  /** Liest den Helden aus einer Helden-Datei.
   * @throws IOException wenn die Datei fehlt, ein Wert fehlt oder keine Zahl ist.
   */
  public void importFromWiege(File f) throws IOException {
    Properties prp= new Properties();
    FileInputStream in= new FileInputStream(f);
    try {
      prp.load(in);
    }
    finally {
      in.close();
    }
    try {
      name= prp.getProperty("name").trim();
      stufe= zahl(prp.getProperty("stufe"));
      beMinus= zahl(prp.getProperty("beMinus"));
      mrBonus= zahl(prp.getProperty("mrBonus"));
      maxAE= zahl(prp.getProperty("ae"));
      maxLE= zahl(prp.getProperty("le"));
      maxKE= zahl(prp.getProperty("ke"));
      for (int i=0; i<14; i++)
        eigenschaften[i]= zahl(prp.getProperty(EIGENSCHAFTEN[i]));
      werte(prp.getProperty("sprachen", ""), sprachen);
      werte(prp.getProperty("at", ""), attacke);
      werte(prp.getProperty("pa", ""), parade);
      // Nummerierte Eintraege, Teile durch ; getrennt
      for (int i=1; prp.getProperty("talent." + i)!=null; i++) {
        String[] t= prp.getProperty("talent." + i).split(";");
        talente.put(t[0].trim(), new Integer(zahl(t[1])));
      }
      for (int i=1; prp.getProperty("ruestung." + i)!=null; i++) {
        String[] r= prp.getProperty("ruestung." + i).split(";");
        ruestungen.addLast(new Armour(r[0].trim(), zahl(r[1]), zahl(r[2])));
      }
      for (int i=1; prp.getProperty("waffe." + i)!=null; i++) {
        String[] w= prp.getProperty("waffe." + i).split(";");
        waffen.addLast(new Weapon(w[0].trim(), zahl(w[1]), zahl(w[2]), zahl(w[3]), zahl(w[4]), zahl(w[5]), zahl(w[6])));
      }
    }
    catch(RuntimeException e) {
      // Fehlender Wert, fehlender Teil oder keine Zahl
      throw new IOException("Helden-Datei " + f + " ist fehlerhaft: " + e);
    }
  }

  /** Liest eine Zahl. */
  private static int zahl(String s) {
    return Integer.parseInt(s.trim());
  }

  /** Liest durch Leerzeichen getrennte Zahlen in das Feld, fehlende bleiben 0. */
  private static void werte(String s, int[] feld) {
    if (s.trim().equals(""))
      return;
    String[] w= s.trim().split("\\s+");
    for (int i=0; i<w.length; i++)
      feld[i]= zahl(w[i]);
  }

  public String getName() {
    return name;
  }

  public int getStufe() {
    return stufe;
  }

  public int getBeMinus() {
    return beMinus;
  }

  public int getMrBonus() {
    return mrBonus;
  }

  public int getMaxAE() {
    return maxAE;
  }

  public int getMaxLE() {
    return maxLE;
  }

  public int getMaxKE() {
    return maxKE;
  }

  public int getMaxMU() {
    return eigenschaften[0];
  }

  public int getMaxKL() {
    return eigenschaften[1];
  }

  public int getMaxIN() {
    return eigenschaften[2];
  }

  public int getMaxCH() {
    return eigenschaften[3];
  }

  public int getMaxFF() {
    return eigenschaften[4];
  }

  public int getMaxGE() {
    return eigenschaften[5];
  }

  public int getMaxKK() {
    return eigenschaften[6];
  }

  public int getMaxAG() {
    return eigenschaften[7];
  }

  public int getMaxHA() {
    return eigenschaften[8];
  }

  public int getMaxRA() {
    return eigenschaften[9];
  }

  public int getMaxTA() {
    return eigenschaften[10];
  }

  public int getMaxNG() {
    return eigenschaften[11];
  }

  public int getMaxGG() {
    return eigenschaften[12];
  }

  public int getMaxJZ() {
    return eigenschaften[13];
  }

  public int getLanguageValue(int i) {
    return sprachen[i];
  }

  public HashMap getTalents() {
    return talente;
  }

  public int getArmourCount() {
    return ruestungen.size();
  }

  public Armour getArmour(int i) {
    return (Armour)ruestungen.get(i);
  }

  public int getWeaponCount() {
    return waffen.size();
  }

  public Weapon getWeapon(int i) {
    return (Weapon)waffen.get(i);
  }

  public int getAttackSkill(int i) {
    return attacke[i];
  }

  public int getParadeSkill(int i) {
    return parade[i];
  }
}
