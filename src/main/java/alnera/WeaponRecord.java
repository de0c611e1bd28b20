package alnera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import palm.conduit.Record;

/** Eine Waffe in der Datenbank Weapons-DSAD.
 * Aufbau des Datensatzes, big-endian:
 * <pre>
 * int  ID
 * int  Bruchfaktor (BF)
 * int  KK-Zuschlag
 * int  feste Trefferpunkte
 * int  Anzahl W20
 * int  Anzahl W6
 * int  Typ
 * UTF  Name (DataOutputStream.writeUTF)
 * </pre>
 */
public class WeaponRecord extends Record {

  private int id, bf, kkZuschlag, constDamage, w20damage, w6damage, type;
  private String name= "";

  public void writeData(DataOutputStream out) throws IOException {
    out.writeInt(id);
    out.writeInt(bf);
    out.writeInt(kkZuschlag);
    out.writeInt(constDamage);
    out.writeInt(w20damage);
    out.writeInt(w6damage);
    out.writeInt(type);
    out.writeUTF(name);
  }

  public void readData(DataInputStream in) throws IOException {
    id= in.readInt();
    bf= in.readInt();
    kkZuschlag= in.readInt();
    constDamage= in.readInt();
    w20damage= in.readInt();
    w6damage= in.readInt();
    type= in.readInt();
    name= in.readUTF();
  }

  public int getID() {
    return id;
  }

  public void setID(int id) {
    this.id= id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name= name;
  }

  public void setBF(int bf) {
    this.bf= bf;
  }

  public void setKKZuschlag(int kkZuschlag) {
    this.kkZuschlag= kkZuschlag;
  }

  public void setConstDamage(int constDamage) {
    this.constDamage= constDamage;
  }

  public void setW20damage(int w20damage) {
    this.w20damage= w20damage;
  }

  public void setW6damage(int w6damage) {
    this.w6damage= w6damage;
  }

  public void setType(int type) {
    this.type= type;
  }
}
