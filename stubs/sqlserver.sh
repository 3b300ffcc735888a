#!/usr/bin/env bash
# Sustituto de la base SQL Server SUDP: una base H2 en archivo (target/SUDP, MODE=MSSQLServer).
# Uso, desde la raíz del proyecto (donde está TEMP_DATA/): stubs/sqlserver.sh insertIntoDatabase.InsertMML
set -euo pipefail
url="jdbc:h2:$PWD/target/SUDP;MODE=MSSQLServer"
mvn -q compile
if [ ! -f target/SUDP.mv.db ]; then
    mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=org.h2.tools.RunScript \
        -Dexec.args="-url $url -script sql/tablas.sql"
fi
mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass="$1" -Dsqlserver.url="$url"
