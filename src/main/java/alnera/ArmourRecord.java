package alnera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import palm.conduit.Record;

/** Eine Ruestung in der Datenbank Armours-DSAD.
 * Aufbau des Datensatzes, big-endian:
 * <pre>
 * int   ID
 * byte  Ruestungsschutz (RS)
 * byte  Behinderung (BE)
 * UTF   Name (DataOutputStream.writeUTF)
 * </pre>
 */
public class ArmourRecord extends Record {

  private int id;
  private byte rs, be;
  private String name= "";

  public void writeData(DataOutputStream out) throws IOException {
    out.writeInt(id);
    out.writeByte(rs);
    out.writeByte(be);
    out.writeUTF(name);
  }

  public void readData(DataInputStream in) throws IOException {
    id= in.readInt();
    rs= in.readByte();
    be= in.readByte();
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

  public void setRS(byte rs) {
    this.rs= rs;
  }

  public void setBE(byte be) {
    this.be= be;
  }
}
