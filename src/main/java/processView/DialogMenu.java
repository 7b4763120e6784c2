package processView;

import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JDialog;

public abstract class DialogMenu extends JDialog {

        private Frame owner;
        private String title;
        private String label;
        private String delta;
        protected processModel.Process process;

        private static final long serialVersionUID = -1752878514152125053L;

        /**
         * Creates a new DialogMenu with the given properties (owner and title). This is
         * an abstract class. Extending classes must implement the createGUI() method.
         * The intended use of a DialogMenu is to display a popup JDialog menu and
         * obtain information from the user.
         * <p>
         * For example, a subclass of DialogMenu may be created and used to obtain state
         * element properties from the user including label, pressure, temperature and
         * volume.
         */
        protected DialogMenu(Frame owner, String title, processModel.Process process) {
                // The dialog is modal, so showing it blocks the caller until it is closed.
                super(owner, title, true);
                this.owner = owner;
                this.title = title;
                // Both values stay empty until their setters are called.
                this.label = "";
                this.delta = "";
                this.process = process;
                getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                setLocationRelativeTo(owner);
        }

        public void label(String label) {
                // A null or blank label falls back to a label taken from the process. Any other
                // label is stored trimmed.
                if ((label != null) && !label.trim().equals("")) {
                        this.label = label.trim();
                } else {
                        this.label = process.assignNextLabel();
                }
        }

        public void delta(String delta) {
                // A null delta is stored as an empty string, so delta() never returns null.
                if (delta == null) {
                        this.delta = "";
                } else {
                        this.delta = delta.trim();
                }
        }

        protected abstract void createGUI();

        public String label() {
                return label;
        }

        public String delta() {
                return delta;
        }

        public String title() {
                return title;
        }

        public Frame owner() {
                return owner;
        }

}
