package alnera;

/** Eine Ruestung aus einer Helden-Datei. */
public class Armour {

  /** Name der Ruestung. */
  private String name;

  /** Ruestungsschutz und Behinderung. */
  private int rs, be;

  public Armour(String name, int rs, int be) {
    this.name= name;
    this.rs= rs;
    this.be= be;
  }

  public String getName() {
    return name;
  }

  public int getRS() {
    return rs;
  }

  public int getBE() {
    return be;
  }
}
