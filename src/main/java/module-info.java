/**
 * Declares the dependencies on JDBC, the desktop module and the javacsv reader.
 */
module AA_Envío_de_Líneas {
    requires java.sql;
    requires java.desktop;
    requires javacsv;
    requires java.base;
}
