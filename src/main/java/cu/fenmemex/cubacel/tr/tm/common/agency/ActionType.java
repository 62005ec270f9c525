/*
 * Pairs each action constant with a fixed integer code and maps in both directions. fromCodigo
 * scans values() to turn a code back into a constant, and toString picks a lowercase label by that
 * same code.
 */
package cu.fenmemex.cubacel.tr.tm.common.agency;

/**       
 * Nombre ENUM: <b>ActionType</b><br>
 */
public enum ActionType {
	
    NINGUNA(0), 
    SOLICITAR(133), 
    MODIFICAR(134), 
    ELIMINAR(135);

    private final int codigo;

    ActionType(final int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return this.codigo;
    }

    public static ActionType fromCodigo(int codigo) {
        for (ActionType actionType : ActionType.values()) {
            if (actionType.codigo == codigo)
                return actionType;
        }
        // An unmatched code such as 7 falls back to NINGUNA instead of null.
        return ActionType.NINGUNA;
    }

    @Override
    public String toString() {
        // Switches on the code rather than the constant, so cases 133 to 135 must match the
        // constructor codes.
        switch (codigo) {
            case 133:
                return "solicitar";
            case 134:
                return "modificar";
            case 135:
                return "eliminar";
            default:
                return "ninguna";
        }
    }
}
