package cu.fenmemex.cubacel.tr.tm.JiT9eDxkNlp;

public enum Categoria {
    Todos, Clientes, Pines, Fijos, Moviles, Nautas, RecordSMS, Facturas
}
