/*
 * Runs the InsertMML, InsertProductos and InsertSaldos loaders end to end against one shared
 * in-memory database. crearTablas points the sqlserver.url property at that database and builds
 * the tables once. Each test then writes its CSVs into TEMP_DATA, calls a loader's main, and reads
 * the target table back as comma-joined rows to compare. Tables are never cleared between tests,
 * so every test depends on each run replacing the table contents rather than adding to them.
 */
package insertIntoDatabase;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

//Pruebas contra H2 en memoria (MODE=MSSQLServer), en lugar de SQL Server
class InsertarTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after crearTablas closes its
     * connection; without it, the tables would be gone before the tests run. LOCK_TIMEOUT=200
     * makes a blocked statement fail after 200 ms, which borradoFallidoNoDuplicaLasFilas relies
     * on.
     */
    private static final String URL = "jdbc:h2:mem:SUDP;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;LOCK_TIMEOUT=200";

    @BeforeAll
    static void crearTablas() throws Exception {
        // This must be set before any loader runs so that ConexionSQLServer connects here instead
        // of to its default URL.
        System.setProperty("sqlserver.url", URL);
        // Files.write fails if the folder is missing; createDirectories does nothing when it
        // already exists.
        Files.createDirectories(Path.of("TEMP_DATA"));
        try (Connection con = DriverManager.getConnection(URL); Statement st = con.createStatement()) {
            // The basedir property must be set, usually by the build; if it is null, Path.of
            // throws before the script runs.
            st.execute("RUNSCRIPT FROM '" + Path.of(System.getProperty("basedir"), "sql", "tablas.sql") + "'");
        }
    }

    private static void escribirCSV(String archivo, String... lineas) throws IOException {
        // With default options, the file is created or truncated and each argument becomes one
        // line, so each call fully replaces the previous test's file.
        Files.write(Path.of("TEMP_DATA", archivo), List.of(lineas));
    }

    //devuelve cada fila de la tabla como sus valores separados por comas
    private static List<String> leerTabla(String tabla) throws SQLException {
        List<String> filas = new ArrayList<>();
        try (Connection con = DriverManager.getConnection(URL); Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM SUDP.[TMOVILES\\USUARIO]." + tabla + " ORDER BY 1")) {
            while (rs.next()) {
                List<String> valores = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    valores.add(rs.getString(i));
                }
                filas.add(String.join(",", valores));
            }
        }
        return filas;
    }

    @Test
    void insertMML() throws Exception {
        escribirCSV("MML.csv", "Linea,TipoDocumento,NroDocumento,Genero,EstadoLinea",
                "111,DNI,123,M,ACTIVA", "222,CUIT,456,F,BAJA");
        InsertMML.main(new String[0]);
        assertEquals(List.of("111,DNI,123,M,ACTIVA", "222,CUIT,456,F,BAJA"), leerTabla("Ejemplo_AA_MML"));
    }

    @Test
    void insertProductos() throws Exception {
        escribirCSV("TAR_PROD.csv", "MSISDN,Producto_Codigo,Tipo_Producto_Codigo,Producto_Fecha_Activacion",
                "111,P1,5,2026-01-01", "222,P2,7,2026-02-02");
        InsertProductos.main(new String[0]);
        assertEquals(List.of("111,P1,5,2026-01-01", "222,P2,7,2026-02-02"), leerTabla("Ejemplo_AA_Producto"));
    }

    @Test
    void insertSaldos() throws Exception {
        escribirCSV("ARG_UDO.csv", "MSISDN,BALANCE", "111,10.5", "222,-3");
        InsertSaldos.main(new String[0]);
        assertEquals(List.of("111,10.5", "222,-3"), leerTabla("Ejemplo_AA_Saldos"));
    }

    @Test
    void segundaEjecucionReemplazaLasFilas() throws Exception {
        escribirCSV("ARG_UDO.csv", "MSISDN,BALANCE", "111,10.5", "222,-3");
        InsertSaldos.main(new String[0]);
        escribirCSV("ARG_UDO.csv", "MSISDN,BALANCE", "333,7");
        InsertSaldos.main(new String[0]);
        assertEquals(List.of("333,7"), leerTabla("Ejemplo_AA_Saldos"));
    }

    //deja una fila en cada tabla, la 111
    private static void cargarTablas() throws Exception {
        escribirCSV("MML.csv", "Linea,TipoDocumento,NroDocumento,Genero,EstadoLinea", "111,DNI,123,M,ACTIVA");
        escribirCSV("TAR_PROD.csv", "MSISDN,Producto_Codigo,Tipo_Producto_Codigo,Producto_Fecha_Activacion", "111,P1,5,2026-01-01");
        escribirCSV("ARG_UDO.csv", "MSISDN,BALANCE", "111,10.5");
        InsertMML.main(new String[0]);
        InsertProductos.main(new String[0]);
        InsertSaldos.main(new String[0]);
    }

    private static void comprobarFilasDeCargarTablas() throws SQLException {
        assertEquals(List.of("111,DNI,123,M,ACTIVA"), leerTabla("Ejemplo_AA_MML"));
        assertEquals(List.of("111,P1,5,2026-01-01"), leerTabla("Ejemplo_AA_Producto"));
        assertEquals(List.of("111,10.5"), leerTabla("Ejemplo_AA_Saldos"));
    }

    @Test
    void archivoFaltanteSeInformaYNoBorraLasFilas() throws Exception {
        cargarTablas();
        // The tables now hold the 111 rows, so deleting the CSVs checks that a missing file leaves
        // them untouched.
        for (String archivo : List.of("MML.csv", "TAR_PROD.csv", "ARG_UDO.csv")) {
            Files.delete(Path.of("TEMP_DATA", archivo));
        }
        ByteArrayOutputStream errores = new ByteArrayOutputStream();
        PrintStream errOriginal = System.err;
        // System.err is swapped for an auto-flushing buffer so the loaders' error output can be
        // inspected; the finally block restores it even if an assertion fails.
        System.setErr(new PrintStream(errores, true));
        try {
            assertDoesNotThrow(() -> InsertMML.main(new String[0]));
            assertDoesNotThrow(() -> InsertProductos.main(new String[0]));
            assertDoesNotThrow(() -> InsertSaldos.main(new String[0]));
        } finally {
            System.setErr(errOriginal);
        }
        // The captured text is passed as the failure message, so a failing run shows what was
        // printed.
        assertTrue(errores.toString().contains("FileNotFoundException"), errores.toString());
        comprobarFilasDeCargarTablas();
    }

    //otra conexión tiene bloqueadas las filas: el borrado falla y no se vuelven a insertar
    @Test
    void borradoFallidoNoDuplicaLasFilas() throws Exception {
        cargarTablas();
        try (Connection otra = DriverManager.getConnection(URL); Statement st = otra.createStatement()) {
            otra.setAutoCommit(false);
            st.executeUpdate("UPDATE SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_MML SET Genero = Genero");
            st.executeUpdate("UPDATE SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_Producto SET MSISDN = MSISDN");
            st.executeUpdate("UPDATE SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_Saldos SET MSISDN = MSISDN");
            InsertMML.main(new String[0]);
            InsertProductos.main(new String[0]);
            InsertSaldos.main(new String[0]);
            otra.rollback();
        }
        comprobarFilasDeCargarTablas();
    }
}
