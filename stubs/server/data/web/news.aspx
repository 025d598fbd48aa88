<!DOCTYPE html>
<html><head><title>News</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">News</span></h1>
<p>Job fair on the first Monday of the month, 9 AM to noon, at the career center.</p>
<p>New resume workshops every Wednesday at 2 PM.</p>
</body></html>
