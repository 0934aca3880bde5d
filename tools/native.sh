#!/usr/bin/env bash
# usage: native.sh <stubs/native dir> <out dir>
# Builds each C stand-in stubs/native/<name>/*.c into <out>/lib<name>.so, found through java.library.path.
set -euo pipefail
SRC=$1; OUT=$2
mkdir -p $OUT
JH=$(dirname $(dirname $(readlink -f $(command -v javac))))
for d in $SRC/*/; do
  [ -d "$d" ] || continue
  n=$(basename $d); so=$OUT/lib$n.so
  if [ -f $so ] && [ -z "$(find $d -newer $so -print -quit)" ]; then continue; fi
  gcc -shared -fPIC -O2 -I$JH/include -I$JH/include/linux -o $so $d*.c
done
