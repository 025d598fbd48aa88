#!/usr/bin/env python3
"""Finds the source files that compile together: compile all, drop the files with errors, repeat.

  python3 build/compileset.py            summary; target/compileset/{good,excluded}.txt
  python3 build/compileset.py --why F..  the errors of files F (compiled with the good set)
  python3 build/compileset.py --pom      also writes the pom's <excludes> and README's "Left out" list
Needs `mvn test-compile` (or generate-sources) run once, for the generated R and the AAR classes.
"""
import glob, os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
if not os.path.exists('target/cp.txt'):
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = [p for p in open('target/cp.txt').read().strip().split(':') if p and not p.endswith('.aar')]
if not os.path.isdir('target/aarclasses'):
    subprocess.run('mkdir -p target/aarclasses && cp -r target/classes/android* target/aarclasses/', shell=True)
cp.append('target/aarclasses')
roots = ['src/main/java', 'stubs/android']
gen = sorted(glob.glob('target/generated-sources/r/**/*.java', recursive=True))
cand = sorted(f for r in roots for f in glob.glob(r + '/**/*.java', recursive=True))

def javac(files):
    with tempfile.TemporaryDirectory() as d:
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-encoding', 'UTF-8', '-d', d,
                            '-cp', ':'.join(cp), '--release', '17'] + gen + files, capture_output=True, text=True)
    return r.stderr

excluded = set()
while True:
    out = javac([f for f in cand if f not in excluded])
    bad = set(re.findall(r'^(\S+\.java):\d+: error', out, re.M)) - excluded
    if not bad:
        break
    if bad & set(gen):
        print(out[:4000]); sys.exit(1)
    excluded |= bad
good = [f for f in cand if f not in excluded]
os.makedirs('target/compileset', exist_ok=True)
open('target/compileset/good.txt', 'w').write(''.join(f + '\n' for f in good))
open('target/compileset/excluded.txt', 'w').write(''.join(f + '\n' for f in sorted(excluded)))
print('compile:', len(good), 'excluded:', len(excluded))
if '--why' in sys.argv:
    files = sys.argv[sys.argv.index('--why') + 1:]
    print(javac(good + [f for f in files if f not in good]))
if '--pom' in sys.argv:
    ex = sorted(e for e in excluded if e.startswith('src/main/java/'))
    pom = open('pom.xml').read()
    block = ''.join('            <exclude>%s</exclude>\n' % e[len('src/main/java/'):] for e in ex)
    pom = re.sub(r'(Left out of the build"\) -->\n)(?:\s*<exclude>.*</exclude>\n)*', lambda m: m.group(1) + block, pom)
    open('pom.xml', 'w').write(pom)
    out = javac(good + ex)
    need = {}
    for m in re.finditer(r'^src/main/java/(\S+\.java):\d+: error: (?:package (\S+) does not exist|cannot find symbol\n.*\n\s*symbol:\s+(?:class|variable|method) (\w+))', out, re.M):
        need.setdefault(m.group(1), []).append(m.group(2) or m.group(3))
    lines = []
    for e in ex:
        f = e[len('src/main/java/'):]
        names = list(dict.fromkeys(need.get(f, [])))[:4]
        lines.append('- %s: needs %s' % (f, ', '.join(names) if names else 'classes that are still left out'))
    rd = open('README.md').read()
    head, sep, _ = rd.partition('## Left out of the build')
    intro = ('\n\nThese first-commit files do not compile yet: they use classes, packages or members that the first commit\n'
             'lacks and that are still to be written. The pom\'s compiler `<excludes>` name the same files; the list only\n'
             'shrinks as the missing classes land. Each line names the first missing names the compiler reports.\n\n') if ex else \
            '\n\nNone: every file of the first commit compiles and is in the build, each class once.\n'
    open('README.md', 'w').write(head + sep + intro + '\n'.join(lines) + '\n')
