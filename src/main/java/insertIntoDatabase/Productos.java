/*
 * Holds one row of the product CSV as three strings plus the product type code as an int, which
 * importarCSV has already parsed. The getters feed the four insert parameters in the same order as
 * the constructor arguments.
 */
package insertIntoDatabase;

public class Productos {

    private String msisdn;
    private String productoCodigo;
    /**
     * Stored as an int, so a missing or non-numeric value in the file fails during parsing and
     * never reaches this object.
     */
    private int tipoProductoCodigo;
    private String productoFechaActivacion;

    //constructor
    public Productos(String msisdn, String productoCodigo, int tipoProductoCodigo, String productoFechaActivacion) {
        this.msisdn = msisdn;
        this.productoCodigo = productoCodigo;
        this.tipoProductoCodigo = tipoProductoCodigo;
        this.productoFechaActivacion = productoFechaActivacion;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getProductoCodigo() {
        return productoCodigo;
    }

    public void setProductoCodigo(String productoCodigo) {
        this.productoCodigo = productoCodigo;
    }

    public int getTipoProductoCodigo() {
        return tipoProductoCodigo;
    }

    public void setTipoProductoCodigo(int tipoProductoCodigo) {
        this.tipoProductoCodigo = tipoProductoCodigo;
    }

    public String getProductoFechaActivacion() {
        return productoFechaActivacion;
    }

    public void setProductoFechaActivacion(String productoFechaActivacion) {
        this.productoFechaActivacion = productoFechaActivacion;
    }
}
