#!/usr/bin/env bash
# Called by exec-maven-plugin in the initialize phase.
#  0. links each file (or folder) named in sources.d/*.list under target/build-src: the build compiles
#     exactly these; every other file of src/main/java stays where it is, outside the build
#     (-Dbuild.all=true links the whole tree instead: a developer's view of every compile error)
#  1. unpacks every AAR Maven resolved (lists written by dependency:build-classpath) into target/aar/
#  2. extracts their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  3. links src/main/res + the main AARs' res/ with Debian's aapt against framework-res.apk (API 29):
#       target/generated-sources/r/**/R.java  (cgc.saudi.R + one R per AAR package)
#       target/resources.ap_                  (binary resources + compiled manifest, for Robolectric)
set -euo pipefail
basedir=$1; target=$2; framework=$3; repo_root=$4; build_all=${5:-false}
classes=$target/classes; test_classes=$target/test-classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$test_classes"

# kapt sees target/classes; classes of the app left there by an earlier build make Dagger take them for
# compiled ones and skip their members injectors: start target/classes and kapt's output afresh each build
rm -rf "$classes" "$target/generated-sources/kapt" "$target/kaptStubs"
mkdir -p "$classes"

# 0. the growing list of files in the build
src=$target/build-src
rm -rf "$src"; mkdir -p "$src"
n=0
# a line "!path" leaves that file or folder out of the folders listed
mapfile -t excluded < <(cat "$basedir"/sources.d/*.list | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | sed -n 's/^!//p')
is_excluded() { local x; for x in "${excluded[@]}"; do case "$1" in "$x"|"$x"/*) return 0;; esac; done; return 1; }
while read -r entry; do
  [ -e "$basedir/$entry" ] || { echo "android-prepare: sources.d names a missing file: $entry" >&2; exit 1; }
  while read -r file; do
    [ "$build_all" != true ] && is_excluded "$file" && continue
    rel=${file#src/main/java/}; rel=${rel#stubs/*/}   # stand-ins: stubs/<name>/<package path>
    link=$src/$rel
    mkdir -p "$(dirname "$link")"
    ln -sf "$basedir/$file" "$link"
    n=$((n + 1))
  done < <(cd "$basedir" && find "$entry" -type f \( -name '*.kt' -o -name '*.java' \))
done < <(if [ "$build_all" = true ]; then echo src/main/java; [ -d "$basedir/stubs/sdk" ] && echo stubs/sdk; fi; cat "$basedir"/sources.d/*.list | sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^!/d' | sed '/^$/d' | sort -u)
echo "android-prepare: $n files of sources.d in the build"

read_list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t main_aars < <(read_list "$target/aar/main-aars.txt")
mapfile -t all_aars  < <(read_list "$target/aar/all-aars.txt")
mapfile -t test_aars < <(printf '%s\n' "${all_aars[@]}" | grep -vxF -f <(printf '%s\n' "${main_aars[@]}") || true)

# AARs are built for aapt2; Debian's aapt (v1) rejects some of their idioms, so rewrite copies:
#  <id name="x"/>                                 -> <item type="id" name="x"/>
#  <attr format="dimension" name="android:foo"/>  -> <attr name="android:foo"/> (no re-declared format)
#  <dimen name="x">30%</dimen>                    -> <item type="dimen" format="fraction" name="x">30%</item>
#  "@id/x" used before the "@+id/x" that declares it (layouts etc.) -> "@+id/x"
#  res/*-v30 and newer reference framework resources that the API 29 framework-res.apk lacks: dropped
normalize_res() {
  [ -d "$1" ] || return 0
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  find "$1" -name '*.xml' -not -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]+")\s*/>}{<item type="id"$1/>}g;
    s{<id(\s+name="[^"]+")\s*>\s*</id>}{<item type="id"$1/>}g;
    s{<dimen(\s+name="[^"]+")\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item type="dimen" format="fraction"$1>$2</item>}g;
    s{<attr\b([^>]*)>}{ my $a=$1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>" }ge;'
}
unpack() { # aar kind -> prints unpack dir
  local aar=$1 kind=$2 rel dir
  rel=${aar#"$repo_root"/}
  dir=$target/aar/$kind/$(dirname "$rel")
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    normalize_res "$dir/res"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}
extract_classes() { # dir dest
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}

# R for one library package: only the symbols in the AAR's own R.txt, with the final ids from
# target/R.txt (aapt's --extra-packages would copy ALL symbols into every package)
gen_lib_r() { # pkg aar_r_txt
  local pkg=$1 rtxt=$2 out
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  { [ -f "$rtxt" ] && cat "$rtxt"; true; } | awk -v pkg="$pkg" -v final="$target/R.txt" '
    BEGIN { while ((getline l < final) > 0) { split(l, f, " "); line[f[2] " " f[3]] = l } }
    { k = $2 " " $3; if ((k in line) && !(k in seen)) { seen[k] = 1; n[$2]++; body[$2] = body[$2] "    " decl(line[k]) "\n" } }
    function decl(l,   f, v) {
      split(l, f, " "); v = l; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      return (f[1] == "int[]") ? "public static final int[] " f[3] " = " v ";" : "public static final int " f[3] " = " v ";"
    }
    END {
      print "/* generated by android-prepare.sh */\npackage " pkg ";\n\npublic final class R {\n  private R() {}"
      for (t in body) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", t, t, body[t]
      print "}"
    }' > "$out"
}

res_args=(-S "$basedir/src/main/res")
pkgs=(); rtxts=()
for aar in "${main_aars[@]}"; do
  dir=$(unpack "$aar" main)
  extract_classes "$dir" "$classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); rtxts+=("$dir/R.txt"); fi
done
for aar in "${test_aars[@]}"; do
  dir=$(unpack "$aar" test)
  extract_classes "$dir" "$test_classes"
done
echo "android-prepare: ${#main_aars[@]} main AARs, ${#test_aars[@]} test AARs unpacked"

rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" \
  --output-text-symbols "$target" \
  -F "$target/resources.ap_"
for i in "${!pkgs[@]}"; do gen_lib_r "${pkgs[$i]}" "${rtxts[$i]}"; done
echo "android-prepare: R.java for $(find "$gen" -name R.java | wc -l) packages"
