<!DOCTYPE html>
<html><head><title>Job Contacts</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">Job Contacts</span></h1>
<p>Record the employers you contacted this week.</p>
</body></html>
