/*
 * Links one quantity of a transition (work, heat or change in internal energy) to the Unknown
 * interface. Every method switches on the fixed type and reads or writes that quantity's value and
 * unit on the transition. setUnknownValue stores a calculated value and its unit, and
 * clearUnknownValue marks the quantity unknown again with an empty unit. toASPIRE_XML exports the
 * rounded value, the unit and the transition's label.
 */
package processModel;

import processView.Externaliser;

import utilities.AppConstants;

/**
 * Unknown which represents a property of a transition
 */
public class TransitionUnknown implements Unknown {

    /**
     * Each constant carries a display name, used by toString, and an ASPIRE name, used as the
     * instance tag name in toASPIRE_XML.
     */
    public enum TransitionUnknown_Type {
        Work("Work", "W-Unknown"),
        Heat("Heat", "Q-Unknown"),
        DeltaU("Delta U", "U-Unknown");

        private String name;
        private String aspireName;

        TransitionUnknown_Type(String name, String aspireName) {
            this.name = name;
            this.aspireName = aspireName;
        }

        public String getName() {
            return name;
        }

        public String getAspireName() {
            return aspireName;
        }
    }

    private TransitionUnknown_Type type;

    private Transition transition;
    private int id;

    /**
     * Creates a new Unknown of the specified type for a transition
     *
     * @param transition Containing transition
     * @param id         Id of the value
     * @param type       Type of value that is unknown
     */
    public TransitionUnknown(Transition transition, int id, TransitionUnknown_Type type) {
        this.type = type;
        this.id = id;
        this.transition = transition;
    }

    /**
     * Sets the value and units of a transition's property
     *
     * @param value Value to be set
     * @param units Units for the value
     */
    @Override
    public void setUnknownValue(String value, String units) {
        // Each branch writes the value and its unit together, so the stored pair always belongs to
        // the same quantity.
        if (type.equals(TransitionUnknown_Type.Work)) {
            transition.setCalculatedWork(value);
            transition.workUnit(units);
        } else if (type.equals(TransitionUnknown_Type.Heat)) {
            transition.setCalculatedHeat(value);
            transition.heatUnit(units);
        } else if (type.equals(TransitionUnknown_Type.DeltaU)) {
            transition.setCalculatedDelta(value);
            transition.deltaUnit(units);
        }
    }

    /**
     * Gets the rounded value of the transition property
     *
     * @return Value
     */
    @Override
    public String getUnknownValue() {
        // All three constants have a branch, so the empty start value is always replaced by the
        // transition's stored value before it goes through Process.roundNumber.
        String result = "";
        if (type.equals(TransitionUnknown_Type.Work)) {
            result = transition.work();
        } else if (type.equals(TransitionUnknown_Type.Heat)) {
            result = transition.heat();
        } else if (type.equals(TransitionUnknown_Type.DeltaU)) {
            result = transition.delta();
        }
        return Process.roundNumber(result);
    }

    public String getUnknownUnit() {
        // Units are returned exactly as stored, with no rounding.
        String result = "";
        if (type.equals(TransitionUnknown_Type.Work)) {
            result = transition.getWorkUnits();
        } else if (type.equals(TransitionUnknown_Type.Heat)) {
            result = transition.getHeatUnits();
        } else if (type.equals(TransitionUnknown_Type.DeltaU)) {
            result = transition.getDeltaUnits();
        }
        return result;
    }

    @Override
    public void clearUnknownValue() {
        // The unit is also reset to "", so getUnknownUnit returns "" until a new value is set.
        if (type.equals(TransitionUnknown_Type.Work)) {
            transition.setWorkUnknown();
            transition.workUnit("");
        } else if (type.equals(TransitionUnknown_Type.Heat)) {
            transition.setHeatUnknown();
            transition.heatUnit("");
        } else if (type.equals(TransitionUnknown_Type.DeltaU)) {
            transition.setDeltaUnknown();
            transition.deltaUnit("");
        }
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String toASPIRE_XML(String indent) {
        String xmlStr = "";
        // The slots nest two indent steps under the instance tag. Slot 1 holds the value, slot 2
        // the unit and slot 3 the transition label, and the value is the rounded one from
        // getUnknownValue.
        xmlStr += Externaliser.openInstanceTag(indent, this.getID(), type.getAspireName());
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 1, getUnknownValue());
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 2, getUnknownUnit());
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 3, transition.label());
        xmlStr += Externaliser.closeInstanceTag(indent);
        return xmlStr;
    }

    @Override
    public String toString() {
        // For example, a transition labelled A with type DeltaU gives "Transition A: Delta U".
        return "Transition " + transition.label() + ": " + type.getName();
    }

}
