-- Tablas de la base SUDP que llenan InsertMML, InsertProductos e InsertSaldos.
CREATE SCHEMA [TMOVILES\USUARIO];

CREATE TABLE [TMOVILES\USUARIO].Ejemplo_AA_MML (
    Linea VARCHAR(100),
    TipoDocumento VARCHAR(100),
    NroDocumento VARCHAR(100),
    Genero VARCHAR(100),
    EstadoLinea VARCHAR(100)
);

CREATE TABLE [TMOVILES\USUARIO].Ejemplo_AA_Producto (
    MSISDN VARCHAR(100),
    Producto_Codigo VARCHAR(100),
    Tipo_Producto_Codigo INT,
    Producto_Fecha_Activacion VARCHAR(100)
);

CREATE TABLE [TMOVILES\USUARIO].Ejemplo_AA_Saldos (
    MSISDN VARCHAR(100),
    BALANCE VARCHAR(100)
);
