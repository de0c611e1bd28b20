/*
 * Shows a modal Swing dialog where the user chooses between writing heroes to the handheld and
 * doing nothing, may make that choice the default, and edits the hero directory. The constructor
 * takes the starting choice from info.syncNew and the directory from path. createDialog builds the
 * form and blocks until the dialog is gone; the caller then reads the public fields. Only OK
 * copies the widgets into saveState, setDefault and pathName and sets dataChanged, so cancel or
 * closing the window keeps the constructor's values.
 */
package alnera;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import palm.conduit.ConfigureConduitInfo;

/** Der Konfigurationsdialog des Conduits: Synchronisationsart und
 * Helden-Verzeichnis.
 */
public class ConduitConfigure extends JDialog {

  /** Synchronisationsart "Desktop ueberschreibt Handheld". */
  static final int SCHREIBEN= 3;

  /** Synchronisationsart "Nichts tun", die AlneRa.open uebergeht. */
  static final int NICHTS= 6;

  /** true, wenn der Dialog mit OK verlassen wurde. */
  public boolean dataChanged= false;

  /** Die gewaehlte Synchronisationsart. */
  public int saveState;

  /** true, wenn die Wahl die Voreinstellung werden soll. */
  public boolean setDefault= false;

  /** Das Helden-Verzeichnis. */
  public String pathName;

  /**
   * Package-private, so code in the same package, such as the test that drives this dialog, can
   * set and click them directly.
   */
  JRadioButton schreiben= new JRadioButton("Helden auf den Handheld schreiben");
  JRadioButton nichts= new JRadioButton("Nichts tun");
  JCheckBox standard= new JCheckBox("Als Voreinstellung verwenden");
  JTextField pfad;
  JButton ok= new JButton("OK");
  JButton abbrechen= new JButton("Abbrechen");

  public ConduitConfigure(ConfigureConduitInfo info, String name, String path) {
    // No owner frame, the given title, and modal, which is what makes setVisible in createDialog
    // block.
    super((Frame)null, name, true);
    saveState= info.syncNew;
    pathName= path;
    pfad= new JTextField(path, 30);
  }

  /** Zeigt den Dialog und kehrt zurueck, wenn er geschlossen wurde. */
  public void createDialog() {
    ButtonGroup gruppe= new ButtonGroup();
    gruppe.add(schreiben);
    gruppe.add(nichts);
    // Any value other than NICHTS preselects writing, so a fresh info with syncNew 0 shows the
    // first button selected.
    if (saveState==NICHTS)
      nichts.setSelected(true);
    else
      schreiben.setSelected(true);
    JPanel felder= new JPanel(new GridLayout(0, 1));
    felder.add(schreiben);
    felder.add(nichts);
    felder.add(standard);
    felder.add(new JLabel("Helden-Verzeichnis:"));
    felder.add(pfad);
    JPanel knoepfe= new JPanel();
    knoepfe.add(ok);
    knoepfe.add(abbrechen);
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Maps the radio pair back to the two constants: 6 when doing nothing is selected,
        // otherwise 3.
        saveState= nichts.isSelected() ? NICHTS : SCHREIBEN;
        setDefault= standard.isSelected();
        pathName= pfad.getText();
        dataChanged= true;
        dispose();
      }
    });
    abbrechen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    getContentPane().add(felder, BorderLayout.CENTER);
    getContentPane().add(knoepfe, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
    setVisible(true);
  }
}
