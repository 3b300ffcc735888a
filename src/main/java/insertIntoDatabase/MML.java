/*
 * Holds one row of the MML CSV as five strings, filled by the constructor in column order and read
 * back through the getters when the insert parameters are bound.
 */
package insertIntoDatabase;

public class MML {

    /**
     * The fields are package-private, so classes in this package can read or change them without
     * going through the setters.
     */
    String Linea;
    String TipoDocumento;
    String NroDocumento;
    String Genero;
    String EstadoLinea;

    public MML(String Linea, String TipoDocumento, String NroDocumento, String Genero, String EstadoLinea) {
        this.Linea = Linea;
        this.TipoDocumento = TipoDocumento;
        this.NroDocumento = NroDocumento;
        this.Genero = Genero;
        this.EstadoLinea = EstadoLinea;
    }


    public String getLinea() {
        return Linea;
    }

    public void setLinea(String linea) {
        Linea = linea;
    }

    public String getTipoDocumento() {
        return TipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        TipoDocumento = tipoDocumento;
    }

    public String getNroDocumento() {
        return NroDocumento;
    }

    public void setNroDocumento(String nroDocumento) {
        NroDocumento = nroDocumento;
    }

    public String getGenero() {
        return Genero;
    }

    public void setGenero(String genero) {
        Genero = genero;
    }

    public String getEstadoLinea() {
        return EstadoLinea;
    }

    public void setEstadoLinea(String estadoLinea) {
        EstadoLinea = estadoLinea;
    }

}
