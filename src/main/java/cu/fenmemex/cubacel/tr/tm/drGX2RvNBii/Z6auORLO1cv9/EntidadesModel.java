package cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.Z6auORLO1cv9;

public enum EntidadesModel {
    Clientes,
    Pines,
    Nautas,
    Moviles,
    Fijos,
    Factura
}
