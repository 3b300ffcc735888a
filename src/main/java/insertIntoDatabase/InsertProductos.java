/*
 * Reads the product CSV into Productos objects and replaces the contents of Ejemplo_AA_Producto
 * with them. main reads first and stops if importarCSV returned null. Otherwise insertarSQLServer
 * deletes all existing rows and inserts the new ones on one connection with auto-commit off.
 * Inserts go in batches of 100000, each committed on its own, so the delete only becomes permanent
 * along with the first commit. The third column is parsed and stored as an int, while the others
 * stay text.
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

public class InsertProductos {

    public static void main(String[] args) throws SQLException {

        List<Productos> productos = importarCSV();
        if (productos == null) {
            return;
        }

        // An SQLException from the insert step is not caught here, so it ends main.
        insertarSQLServer(productos);
    }

    /**
     * Returns all data rows in file order. When opening or reading fails, it prints the stack
     * trace and returns null.
     */
    public static List<Productos> importarCSV(){

        List<Productos> productos = new ArrayList<Productos>();

        try {

            CsvReader leerProductos = new CsvReader("TEMP_DATA/TAR_PROD.csv");
            //siempre empieza con los headers
            leerProductos.readHeaders();

            while(leerProductos.readRecord()){

                String msisdn = leerProductos.get(0);
                String productoCodigo = leerProductos.get(1);
                // A non-numeric value throws NumberFormatException, which neither catch below
                // handles, so it escapes importarCSV and main before anything is inserted.
                int tipoProductoCodigo = Integer.parseInt(leerProductos.get(2));
                String productoFechaActivacion = leerProductos.get(3);

                productos.add(new Productos(msisdn,productoCodigo,tipoProductoCodigo,productoFechaActivacion));
            }

            leerProductos.close();
            System.out.println("Comienza la lectura e inserción del archivo Productos\n");
            return productos;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void insertarSQLServer(List<Productos> productos) throws SQLException {
        System.out.println("\nArchivo leído correctamente \n"  + "SE VAN A INSERTAR: "+ productos.size() + " REGISTROS\n");

        ConexionSQLServer sql = new ConexionSQLServer();
        Connection con = sql.conectarSQLServer();

        // The delete and the inserts share one transaction until the first batch commit.
        con.setAutoCommit(false);

        final String deleteQuery = "DELETE FROM SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_Producto";
        try (PreparedStatement deletePs = con.prepareStatement(deleteQuery)) {
            deletePs.executeUpdate();
            System.out.println("Registros existentes eliminados correctamente.");
        } catch(SQLException e) {
            // The delete is undone and the method returns without inserting, leaving the previous
            // rows in place.
            con.rollback();
            System.out.println("Error al intentar eliminar registros existentes:" + e);
            return;
        }

        final String query = "INSERT INTO SUDP.[TMOVILES\\USUARIO].Ejemplo_AA_Producto (MSISDN, Producto_Codigo, Tipo_Producto_Codigo, Producto_Fecha_Activacion) VALUES(?,?,?,?)";
        try (PreparedStatement ps = con.prepareStatement(query) ) {

            final int batchSize = 100000;
            int count = 0;
            for (int i = 0; i < productos.size(); i++) {

                ps.setString(1, productos.get(i).getMsisdn());
                ps.setString(2, productos.get(i).getProductoCodigo());
                // setInt matches the int parsed from column 2, so this parameter reaches the
                // database as a number, not text.
                ps.setInt(3, productos.get(i).getTipoProductoCodigo());
                ps.setString(4, productos.get(i).getProductoFechaActivacion());

                ps.addBatch();

                count++;
                // Flushes every full batch and the last partial one. For example, 100001 records
                // give a commit at 100000 and another at 100001.
                if (count % batchSize == 0 || count == productos.size()) {
                    ps.executeBatch();
                    con.commit();
                    ps.clearBatch();
                    System.out.println("\nInsertados: "+count+" REGISTROS\n");
                }
            }
            System.out.println("Registros insertados exitosamente.");

        }  catch (SQLException e) {
            // Only rows added since the last commit are rolled back, and batches already committed
            // remain.
            con.rollback();
            System.out.println("Ocurrió un problema al intentar insertar los elementos:" +e);
        } finally {
            con.setAutoCommit(true);
        }
    }
}
