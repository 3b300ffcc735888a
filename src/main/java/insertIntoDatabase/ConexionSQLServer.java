/*
 * Opens JDBC connections to SQL Server, by default to the local SUDP database using integrated
 * Windows security.
 */
package insertIntoDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConexionSQLServer {

    //la URL se puede cambiar con -Dsqlserver.url=...
    private static final String URL_POR_DEFECTO = "jdbc:sqlserver://localhost:1433;databaseName=SUDP;integratedSecurity=true;encrypt=false";

    public Connection conectarSQLServer() throws SQLException {

        // The property is read on every call, so a value set at run time, as the tests do, still
        // takes effect.
        String url = System.getProperty("sqlserver.url", URL_POR_DEFECTO);
        return DriverManager.getConnection(url);
    }
}
