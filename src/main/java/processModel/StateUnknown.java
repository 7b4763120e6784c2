/*
 * Exposes one property (temperature, pressure or volume) of a StateElement as an Unknown, so a
 * solver can read, set or clear it through one interface. Each method branches on the enum type to
 * the matching getter or setter of the state. The StateElement holds the actual value and units,
 * so this object keeps no value of its own. The XML output wraps the rounded value, the unit and
 * the state's label in an instance tag named after the type's aspire name.
 */
package processModel;

import processView.Externaliser;

import utilities.AppConstants;

/**
 * Unknown which represents a property of a stateElement
 */
public class StateUnknown implements Unknown {

    /**
     * Each constant pairs a display name, used by toString, with a tag name, used for the XML
     * instance tag.
     */
    public enum StateUnknown_Type {
        Temperature("Temperature", "T-Unknown"),
        Pressure("Pressure", "P-Unknown"),
        Volume("Volume", "V-Unknown");

        private String name;
        private String aspireName;

        StateUnknown_Type(String name, String aspireName) {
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

    private StateUnknown_Type type;

    /**
     * This is the element whose property this object reads and writes, set once in the
     * constructor.
     */
    private StateElement state;
    private int id;

    /**
     * Is the calculated value currently being worked on
     */
    private boolean beingWorkedOn = false;

    /**
     * Creates a new Unknown of the specified type for a stateElement
     *
     * @param state Containing state element
     * @param id    Id of the value
     * @param type  Type of value that is unknown
     */
    public StateUnknown(StateElement state, int id, StateUnknown_Type type) {
        this.type = type;
        this.id = id;
        this.state = state;
    }

    /**
     * Sets the value and units of a stateElements property
     *
     * @param value Value to be set
     * @param units Units for the value
     */
    @Override
    public void setUnknownValue(String value, String units) {

        // The setCalculated setters are used so the state records the value as calculated rather
        // than entered, and the units are stored with it.
        if (type.equals(StateUnknown_Type.Temperature)) {
            state.setCalculatedTemperature(value);
            state.temperatureUnit(units);
        } else if (type.equals(StateUnknown_Type.Pressure)) {
            state.setCalculatedPressure(value);
            state.pressureUnit(units);
        } else if (type.equals(StateUnknown_Type.Volume)) {
            state.setCalculatedVolume(value);
            state.volumeUnit(units);
        }
    }

    /**
     * Gets the rounded value of the stateElement property
     *
     * @return Value
     */
    @Override
    public String getUnknownValue() {
        // The result stays empty if no branch matches. Whatever string the branch yields is passed
        // through Process.roundNumber, so callers see the rounded form.
        String result = "";
        if (type.equals(StateUnknown_Type.Temperature)) {
            result = state.temperature();
        } else if (type.equals(StateUnknown_Type.Pressure)) {
            result = state.pressure();
        } else if (type.equals(StateUnknown_Type.Volume)) {
            result = state.volume();
        }
        return Process.roundNumber(result);
    }

    public String getUnknownUnit() {
        String result = "";
        if (type.equals(StateUnknown_Type.Temperature)) {
            result = state.getTemperatureUnits();
        } else if (type.equals(StateUnknown_Type.Pressure)) {
            result = state.getPressureUnits();
        } else if (type.equals(StateUnknown_Type.Volume)) {
            result = state.getVolumeUnits();
        }

        return result;
    }


    @Override
    public void clearUnknownValue() {
        // Marks the property unknown on the state and blanks its unit, so a cleared value keeps no
        // stale unit.
        if (type.equals(StateUnknown_Type.Temperature)) {
            state.setTemperatureUnknown();
            state.temperatureUnit("");
        } else if (type.equals(StateUnknown_Type.Pressure)) {
            state.setPressureUnknown();
            state.pressureUnit("");
        } else if (type.equals(StateUnknown_Type.Volume)) {
            state.setVolumeUnknown();
            state.volumeUnit("");
        }
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String toASPIRE_XML(String indent) {
        String xmlStr = "";
        // Opens the instance with this unknown's id and the type's aspire name, for example
        // P-Unknown for pressure. The slots follow, then the tag is closed.
        xmlStr += Externaliser.openInstanceTag(indent, this.getID(), type.getAspireName());
        xmlStr += stateUnknownASPIRE_XML(indent);
        xmlStr += Externaliser.closeInstanceTag(indent);
        return xmlStr;
    }

    protected String stateUnknownASPIRE_XML(String indent) {
        String xmlStr = "";
        // The slot order is fixed: slot 1 holds the rounded value, slot 2 the unit and slot 3 the
        // label of the owning state.
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 1, getUnknownValue());
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 2, getUnknownUnit());
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 3, state.label());
        return xmlStr;
    }

    @Override
    public String toString() {
        // For example, a state labelled A with the Pressure type yields "State A: Pressure".
        return "State " + state.label() + ": " + type.getName();
    }

}
