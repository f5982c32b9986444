#!/bin/sh
# Stand-in for ./sqlite2to3.sh V2FILE V3FILE, which converts a SQLite 2 database to SQLite 3
# (DBOperationQ, for a database found to be SQLite 2). SQLite 2 is not available on this
# machine: it converts nothing and fails, so the caller reports the conversion as not possible.
echo "sqlite2to3.sh: SQLite 2 is not available to convert $1" >&2
exit 1
