package alnera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import palm.conduit.Record;

/** Ein Held in der Datenbank Charaktere-DSAD.
 * Aufbau des Datensatzes, big-endian:
 * <pre>
 * int       ID
 * byte      BE-Minus
 * short[3]  aktuelle AE, LE, KE
 * byte      Entrueckung
 * int       Dukaten
 * int       Silbertaler
 * short[3]  maximale AE, LE, KE
 * byte      MR-Bonus
 * int       Stufe
 * int[14]   Eigenschaften
 * byte[22]  Sprachen
 * int       Anzahl der Talente
 * byte[440] Talentwerte, Index ist die ID des Talents
 * int[5]    IDs der Ruestungen, 0 fuer keine
 * int[2]    IDs der Waffen, 0 fuer keine
 * byte[20]  AT der Waffenfertigkeiten
 * byte[20]  PA der Waffenfertigkeiten
 * UTF       Name (DataOutputStream.writeUTF)
 * </pre>
 */
public class CharacterRecord extends Record {

  int id, stufe, dukaten, silbertaler, nrOfTalents;
  byte beminus, entrueckung, mrbonus;
  short currentAE, currentLE, currentKE, maxAE, maxLE, maxKE;
  int[] properties= new int[14];
  byte[] languages= new byte[22];
  byte[] skills= new byte[440];
  int[] armours= new int[5];
  int[] weapons= new int[2];
  byte[] atSkills= new byte[20], paSkills= new byte[20];
  String name= "";

  public void writeData(DataOutputStream out) throws IOException {
    out.writeInt(id);
    out.writeByte(beminus);
    out.writeShort(currentAE);
    out.writeShort(currentLE);
    out.writeShort(currentKE);
    out.writeByte(entrueckung);
    out.writeInt(dukaten);
    out.writeInt(silbertaler);
    out.writeShort(maxAE);
    out.writeShort(maxLE);
    out.writeShort(maxKE);
    out.writeByte(mrbonus);
    out.writeInt(stufe);
    for (int i=0; i<14; i++)
      out.writeInt(properties[i]);
    out.write(languages);
    out.writeInt(nrOfTalents);
    out.write(skills);
    for (int i=0; i<5; i++)
      out.writeInt(armours[i]);
    for (int i=0; i<2; i++)
      out.writeInt(weapons[i]);
    out.write(atSkills);
    out.write(paSkills);
    out.writeUTF(name);
  }

  public void readData(DataInputStream in) throws IOException {
    id= in.readInt();
    beminus= in.readByte();
    currentAE= in.readShort();
    currentLE= in.readShort();
    currentKE= in.readShort();
    entrueckung= in.readByte();
    dukaten= in.readInt();
    silbertaler= in.readInt();
    maxAE= in.readShort();
    maxLE= in.readShort();
    maxKE= in.readShort();
    mrbonus= in.readByte();
    stufe= in.readInt();
    for (int i=0; i<14; i++)
      properties[i]= in.readInt();
    in.readFully(languages);
    nrOfTalents= in.readInt();
    in.readFully(skills);
    for (int i=0; i<5; i++)
      armours[i]= in.readInt();
    for (int i=0; i<2; i++)
      weapons[i]= in.readInt();
    in.readFully(atSkills);
    in.readFully(paSkills);
    name= in.readUTF();
  }

  /** Setzt den Namen, gekuerzt wie der Schluessel in AlneRa.readCharaktere:
   * bis zum ersten Leerzeichen, hoechstens 14 Zeichen.
   */
  public void setName(String s) {
    if (s.indexOf(" ")!=-1)
      s= s.substring(0, s.indexOf(" "));
    name= s.length()>14 ? s.substring(0, 14) : s;
  }

  public String getName() {
    return name;
  }

  public int getID() {
    return id;
  }

  public void setID(int id) {
    this.id= id;
  }

  public void setBeminus(byte b) {
    beminus= b;
  }

  public void setCurrentAE(short s) {
    currentAE= s;
  }

  public void setCurrentLE(short s) {
    currentLE= s;
  }

  public void setCurrentKE(short s) {
    currentKE= s;
  }

  public void setEntrueckung(byte b) {
    entrueckung= b;
  }

  public void setDukaten(int i) {
    dukaten= i;
  }

  public void setSilbertaler(int i) {
    silbertaler= i;
  }

  public void setMaxAE(short s) {
    maxAE= s;
  }

  public void setMaxLE(short s) {
    maxLE= s;
  }

  public void setMaxKE(short s) {
    maxKE= s;
  }

  public void setMrbonus(byte b) {
    mrbonus= b;
  }

  public void setStufe(int i) {
    stufe= i;
  }

  public void setProperty(int i, int value) {
    properties[i]= value;
  }

  public void setLanguage(int i, byte value) {
    languages[i]= value;
  }

  public void setNrOfTalents(int i) {
    nrOfTalents= i;
  }

  public void setSkill(int i, byte value) {
    skills[i]= value;
  }

  public void setArmour1(int id) {
    armours[0]= id;
  }

  public void setArmour2(int id) {
    armours[1]= id;
  }

  public void setArmour3(int id) {
    armours[2]= id;
  }

  public void setArmour4(int id) {
    armours[3]= id;
  }

  public void setArmour5(int id) {
    armours[4]= id;
  }

  public void setWeapon1(int id) {
    weapons[0]= id;
  }

  public void setWeapon2(int id) {
    weapons[1]= id;
  }

  public void setATSkill(int i, byte value) {
    atSkills[i]= value;
  }

  public void setPASkill(int i, byte value) {
    paSkills[i]= value;
  }
}
