/*
 * Loads the balance CSV as pairs of text values and replaces the rows of Ejemplo_AA_Saldos with
 * them. main reads the file first and only inserts when a list came back. Unlike the other
 * loaders, it catches an SQLException from the insert and prints it instead of letting main throw.
 * The insert deletes all rows, then adds the new ones in committed batches of 100000 on a single
 * connection with auto-commit off.
 */
package insertIntoDatabase;

import com.csvreader.CsvReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InsertSaldos {

    public static void main(String[] args) throws SQLException {

        List<Saldos> saldos = importarCSV();
        if (saldos == null) {
            return;
        }

        try {
            insertarSQLServer(saldos);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<Saldos> importarCSV(){

        List<Saldos> saldos = new ArrayList<Saldos>();

        try {

            CsvReader leerSaldos = new CsvReader("TEMP_DATA/ARG_UDO.csv");
            // The first row is taken as headers and never becomes a Saldos record.
            leerSaldos.readHeaders();

            while(leerSaldos.readRecord()){
                String msisdn = leerSaldos.get(0);
                // The balance keeps the raw text from the file and is bound as a string below, so
                // no number check happens on the Java side.
                String balance = leerSaldos.get(1);


                saldos.add(new Saldos(msisdn,balance));
            }

            leerSaldos.close();
            System.out.println("Comienza la lectura e inserción del archivo Saldos\n");
            return saldos;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void insertarSQLServer(List<Saldos> saldos) throws SQLException {
        System.out.println("\nArchivo leído correctamente \n"  + "SE VAN A INSERTAR: "+ saldos.size() + " REGISTROS\n");

        ConexionSQLServer sql = new ConexionSQLServer();
        Connection con = sql.conectarSQLServer();

        // The delete and the inserts share one transaction until the first commit in the loop.
        con.setAutoCommit(false);

        final String deleteQuery = "DELETE FROM SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_Saldos";
        try (PreparedStatement deletePs = con.prepareStatement(deleteQuery)) {
            deletePs.executeUpdate();
            System.out.println("Registros existentes eliminados correctamente.");
        } catch(SQLException e) {
            // Undoing the delete and returning leaves the old balances untouched.
            con.rollback();
            System.out.println("Error al intentar eliminar registros existentes:" + e);
            return;
        }

        final String query = "INSERT INTO SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_Saldos (MSISDN, BALANCE) VALUES(?, ?)";
        try (PreparedStatement ps = con.prepareStatement(query) ) {

            final int batchSize = 100000;
            int count = 0;
            for (int i = 0; i < saldos.size(); i++) {

                ps.setString(1, saldos.get(i).getMsisdn());
                ps.setString(2, saldos.get(i).getBalance());

                ps.addBatch();

                count++;
                // For example, with 5 records count never reaches a multiple of 100000, so the
                // single commit happens when count equals 5.
                if (count % batchSize == 0 || count == saldos.size()) {
                    ps.executeBatch();
                    con.commit();
                    ps.clearBatch();
                    System.out.println("\nInsertados: "+count+" REGISTROS\n");
                }
            }
            System.out.println("Registros insertados exitosamente.");

        }  catch (SQLException e) {
            // Only the uncommitted batch is rolled back, and earlier batches stay in the table.
            con.rollback();
            System.out.println("Ocurrió un problema al intentar insertar los elementos:" +e);
        } finally {
            con.setAutoCommit(true);
        }
    }
}
