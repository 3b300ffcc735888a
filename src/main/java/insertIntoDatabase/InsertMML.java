/*
 * Loads the MML CSV into memory as MML objects, then replaces the contents of the Ejemplo_AA_MML
 * table with them. main calls importarCSV first and only calls insertarSQLServer when a list came
 * back, so a read failure never touches the table. The insert step uses one connection with
 * auto-commit off. It deletes all rows, then inserts in batches and commits after each batch, so
 * the delete becomes permanent together with the first committed batch.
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

public class InsertMML {

    public static void main(String[] args) throws SQLException {
        List<MML> mml = importarCSV();
        // null means the file could not be opened or read; the stack trace has already been
        // printed by importarCSV.
        if (mml == null) {
            return;
        }
        insertarSQLServer(mml);
    }

    /**
     * Returns every data row in file order, or null if opening or reading throws an IOException.
     * The whole file is held in memory before any database work starts.
     */
    public static List<MML> importarCSV(){

        List<MML> mml = new ArrayList<MML>();

        try {

            CsvReader leerMML = new CsvReader("TEMP_DATA/MML.csv");
            //siempre empieza con los headers
            leerMML.readHeaders();

            // Column positions are fixed, and 0 to 4 map to the five constructor arguments in this
            // order whatever the header names say.
            while(leerMML.readRecord()){
                String Linea = leerMML.get(0);
                String TipoDocumento = leerMML.get(1);
                String NroDocumento = leerMML.get(2);
                String Genero = leerMML.get(3);
                String EstadoLinea = leerMML.get(4);

                mml.add(new MML(Linea,TipoDocumento,NroDocumento,Genero,EstadoLinea));
            }

            leerMML.close();
            System.out.println("Comienza la lectura e inserción del archivo MML\n");
            return mml;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void insertarSQLServer(List<MML> mml) throws SQLException {
        System.out.println("\nArchivo leído correctamente \n"  + "SE VAN A INSERTAR: "+ mml.size() + " REGISTROS\n");


        ConexionSQLServer sql = new ConexionSQLServer();
        Connection con = sql.conectarSQLServer();

        // With auto-commit off, the delete and the inserts share one transaction until the first
        // commit in the loop.
        con.setAutoCommit(false);

        final String deleteQuery = "DELETE FROM SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_MML";
        try (PreparedStatement deletePs = con.prepareStatement(deleteQuery)) {
            deletePs.executeUpdate();
            System.out.println("Registros existentes eliminados correctamente.");
        } catch(SQLException e) {
            // Undoes the delete, and returning here skips the inserts, so the table keeps its
            // previous rows.
            con.rollback();
            System.out.println("Error al intentar eliminar registros existentes:" + e);
            return;
        }

        final String query = "INSERT INTO SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_MML(Linea, TipoDocumento, NroDocumento, Genero, EstadoLinea) VALUES(?,?,?,?,?)";
        try (PreparedStatement ps = con.prepareStatement(query) ) {

            final int batchSize = 100000;
            int count = 0;
            for (int i = 0; i < mml.size(); i++) {

                ps.setString (1, mml.get(i).getLinea());
                ps.setString(2, mml.get(i).getTipoDocumento());
                ps.setString(3, mml.get(i).getNroDocumento());
                ps.setString(4, mml.get(i).getGenero());
                ps.setString(5, mml.get(i).getEstadoLinea());

                ps.addBatch();

                count++;
                // The second test flushes the last partial batch. For example, with 250000 records
                // the commits happen at 100000, 200000 and 250000. An empty list never enters the
                // loop, so nothing is committed here.
                if (count % batchSize == 0 || count == mml.size()) {
                    ps.executeBatch();
                    con.commit();
                    ps.clearBatch();
                    System.out.println("\nInsertados: "+count+" REGISTROS\n");
                }
            }
            System.out.println("Registros insertados exitosamente.");

        }  catch (SQLException e) {
            // Only rows added since the last commit are undone, and batches already committed stay
            // in the table.
            con.rollback();
            System.out.println("Ocurrió un problema al intentar insertar los elementos:" +e);
        } finally {
            // Under JDBC, turning auto-commit back on commits any pending work, such as the delete
            // when the list was empty.
            con.setAutoCommit(true);
        }
    }
}
